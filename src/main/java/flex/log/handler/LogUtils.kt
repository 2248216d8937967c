/*
 * Formats parts of a log entry as single strings, each passed through takeAtMost with the caller's
 * maxLength. The console and file handlers use these to build their messages, with MAX_LINE_LENGTH
 * as the shared bound.
 */
package flex.log.handler

import flex.logger.FlexLogEntry
import flex.utils.kotlin.takeAtMost
import java.util.Date

internal const val MAX_LINE_LENGTH = 4000

/**
 * Date treats metadata.timestamp as epoch milliseconds and renders it with its default toString.
 */
internal fun FlexLogEntry.stringifyTimestamp(
    maxLength: Int,
): String = "at ${Date(metadata.timestamp)}"
    .takeAtMost(maxLength)

internal fun FlexLogEntry.stringifySourceCode(
    maxLength: Int,
): String {
    val sourceCodeInfo = metadata.sourceCodeInfo
    return "in ${sourceCodeInfo.file}::${sourceCodeInfo.function}:${sourceCodeInfo.line}"
        .takeAtMost(maxLength)
}

internal fun FlexLogEntry.stringifyContext(
    maxLength: Int,
): String = "context info: ${context.value}"
    .takeAtMost(maxLength)

internal fun FlexLogEntry.joinTags(
    maxLength: Int,
): String = metadata
    .tags
    .joinToString(":")
    .takeAtMost(maxLength)

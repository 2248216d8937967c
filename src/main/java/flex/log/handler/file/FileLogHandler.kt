/*
 * Formats each log entry as a text block and hands it to a LogStorage, which writes it to rotating
 * files in the background. The block starts with a headline of level, tags, message and timestamp
 * separated by three spaces. Context and source-location lines follow, then an empty line that
 * separates it from the next entry.
 */
package flex.log.handler.file

import flex.log.handler.MAX_LINE_LENGTH
import flex.log.handler.joinTags
import flex.log.handler.stringifyContext
import flex.log.handler.stringifySourceCode
import flex.log.handler.stringifyTimestamp
import flex.logger.FlexLogConfiguration
import flex.logger.FlexLogEntry
import flex.logger.handler.FlexLogHandler
import kotlinx.coroutines.CoroutineScope
import java.io.File

public class FileLogHandler(
    private val storage: LogStorage,
) : FlexLogHandler {

    /**
     * Builds its own LogStorage, which starts collecting events in scope as soon as it is
     * constructed.
     */
    public constructor(file: File, scope: CoroutineScope) : this(
        storage = LogStorage(logFile = file, scope = scope),
    )

    override fun createLogConfiguration(): FlexLogConfiguration {
        return super.createLogConfiguration()
    }

    override fun log(entry: FlexLogEntry) {
        val message: String = createMessage(entry = entry)
        storage.append(text = message)
    }

    private fun createMessage(entry: FlexLogEntry): String {
        val headline: String = createHeadline(entry = entry)

        return buildString {
            append(headline)
            appendLine()
            append(entry.stringifyContext(maxLength = MAX_LINE_LENGTH))
            appendLine()
            append(entry.stringifySourceCode(maxLength = MAX_LINE_LENGTH))
            appendLine().appendLine()
        }
    }

    private fun createHeadline(entry: FlexLogEntry): String {
        // entry.level becomes text through joinToString, that is, through its toString.
        return listOf(
            entry.level,
            entry.joinTags(maxLength = MAX_LINE_LENGTH),
            entry.message,
            entry.stringifyTimestamp(maxLength = MAX_LINE_LENGTH),
        ).joinToString(separator = SPACE_STRING.repeat(n = 3))
    }

    private companion object {
        const val SPACE_STRING = " "
    }
}

/*
 * Process-wide log state keyed by logger id, plus helpers that wrap strings, lists and maps as log
 * values and build lazy context maps.
 */
package flex.logger.internal

import flex.logger.FlexLogTag
import flex.logger.FlexLogger
import flex.logger.LogContextValue
import java.util.concurrent.ConcurrentHashMap

/**
 * Context maps stay lazy, so their entries are built only when first read.
 */
internal val logContextStorage = ConcurrentHashMap<FlexLogger.Id, Lazy<Map<String, LogContextValue>>>()
internal val logContextTags = ConcurrentHashMap<FlexLogger.Id, MutableList<LogContextValue>>()
/**
 * Single shared store of queued entries for loggers that enabled pending logs.
 */
internal val pendingLogs = PendingLogsStorage()

internal fun Map<String, LogContextValue>.asLogMap(): LogContextValue.MapValue {
    return LogContextValue.MapValue(this)
}

internal fun List<String>.asLogList(): LogContextValue.ListValue {
    return map { it.asLogString() }
        .let { LogContextValue.ListValue(it) }
}

internal fun String.asLogString(): LogContextValue.StringValue {
    return LogContextValue.StringValue(this)
}

internal fun String.asLogTag(): FlexLogTag {
    return FlexLogTag(this)
}

internal fun <T : Any> toOrNull(key: String, value: T?): Pair<String, T>? {
    return value?.let { key to it }
}

// Pairs that are null or whose value is null or empty are left out
internal fun logContext(vararg pairs: Pair<String, Any?>?) = lazy {
    pairs
        .asSequence()
        .filterNotNull()
        .filter { (_, value) -> value?.toString()?.isNotEmpty() == true }
        .associate { (key, value) -> key to LogContextValue.StringValue(value.toString()) }
}

internal fun logTags(vararg tags: String) = tags.map { it.asLogTag() }

// On equal keys the values of the receiver win
internal operator fun Lazy<Map<String, LogContextValue>>?.plus(
    other: Lazy<Map<String, LogContextValue>>?,
): Lazy<Map<String, LogContextValue>> {
    // Neither map is computed until the result is read; other's entries go first so the receiver's
    // overwrite them, e.g. {a=1} plus {a=2, b=3} gives {a=1, b=3}.
    return lazy {
        when {
            this == null -> other?.value ?: emptyMap()
            other == null -> this.value
            else -> other.value + this.value
        }
    }
}

package app.util

import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs request every intervalMs until isDone accepts its result, which map turns into the answer;
 * onTimeout answers when timeoutMs pass first. map may throw, and so end the polling.
 */
suspend fun <T, R : Any> pollWithTimeout(
    intervalMs: Long,
    timeoutMs: Long,
    request: suspend () -> T,
    map: (T) -> R,
    onTimeout: () -> R,
    isDone: (T) -> Boolean,
): R {
    val done = withTimeoutOrNull(timeoutMs) {
        var result = request()
        while (!isDone(result)) {
            delay(intervalMs)
            result = request()
        }
        result
    }
    @Suppress("UNCHECKED_CAST")
    return if (done == null) onTimeout() else map(done as T)
}

package app.util

import kotlinx.coroutines.delay

/**
 * Runs block until it succeeds: after a failure that shouldRetry accepts (onError hears each), waits
 * initialDelayMillis, then nextDelay of the last wait, and tries again while timeoutMillis from the
 * start are not over; otherwise the failure is thrown.
 */
suspend fun <T> retry(
    initialDelayMillis: Long,
    timeoutMillis: Long,
    block: suspend () -> T,
    shouldRetry: (Throwable) -> Boolean,
    nextDelay: (Long) -> Long,
    onError: (Throwable) -> Unit,
): T {
    val deadline = System.currentTimeMillis() + timeoutMillis
    var delayMillis = initialDelayMillis
    while (true) {
        val failure = try {
            return block()
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            e
        }
        onError(failure)
        if (!shouldRetry(failure) || System.currentTimeMillis() + delayMillis > deadline) throw failure
        delay(delayMillis)
        delayMillis = nextDelay(delayMillis)
    }
}

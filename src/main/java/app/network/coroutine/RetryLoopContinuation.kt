package app.network.coroutine

import kotlinx.coroutines.delay

/**
 * Calls [block] until [predicate] accepts its result, waiting [delayMillis] between attempts.
 */
suspend fun <T> retryLoop(block: suspend () -> T, predicate: (T) -> Boolean, delayMillis: Long): T {
    var result = block()
    // Block always runs at least once; with no attempt cap this loops for as long as predicate
    // rejects.
    while (!predicate(result)) {
        delay(delayMillis)
        result = block()
    }
    return result
}

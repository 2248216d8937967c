package app.flow

import app.integration.ApiAdapterBase
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

/**
 * Coroutine body that builds a request from [input], executes it with [block] and maps a
 * successful response. Any failure except cancellation ends up as a failed [Result].
 */
fun <P, Rq, Rs, R> resultContinuation(
    block: ApiAdapterBase<P, Rq, Rs, R>,
    input: P,
): suspend CoroutineScope.() -> Result<R> = {
    try {
        // A failure while building the request also becomes a failed Result.
        val request = block.createRequest(input)
        block.execute(request).map { block.mapResponse(it) }
    } catch (e: CancellationException) {
        throw e
    } catch (th: Throwable) {
        Result.failure(th)
    }
}

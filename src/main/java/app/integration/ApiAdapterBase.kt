package app.integration

import app.flow.resultContinuation
import kotlinx.coroutines.coroutineScope

/**
 * A pay API requester: builds the request from its params, sends it, maps the reply. Invoking it
 * runs the three steps; any failure but cancellation comes back as a failed Result.
 */
abstract class ApiAdapterBase<P, Rq, Rs, R> {
    abstract fun createRequest(params: P): Rq

    abstract suspend fun execute(request: Rq): Result<Rs>

    abstract fun mapResponse(response: Rs): R

    suspend operator fun invoke(params: P): Result<R> = coroutineScope(resultContinuation(this, params))
}

/*
 * Response handler that never requests a retry: inspected bodies and I/O failures alike resolve to
 * the default result, and maxRetries reports 1.
 */
package app.retry

import java.io.IOException
import network.ResponseHandler
import network.ResponseResult
import network.RetryDecisionResult
import okhttp3.Request
import okhttp3.Response

class NoRetryPolicy : ResponseHandler {
    override fun maxRetries(): Int = 1

    override fun decideOnBody(
        bodyPeek: String,
        request: Request,
        response: Response
    ): ResponseResult = ResponseResult.Default

    override fun retryDecision(
        attempt: Int,
        request: Request,
        e: IOException
    ): RetryDecisionResult = ResponseResult.Default
}

/*
 * Retry policy that never acts on response bodies. For socket or interrupted I/O failures, it asks
 * for a delayed retry only when the request is idempotent or carries an idempotency token.
 */
package app.retry

import headers.AuthHeaders
import java.io.IOException
import java.io.InterruptedIOException
import java.net.SocketException
import java.net.SocketTimeoutException
import network.ResponseHandler
import network.ResponseResult
import network.RetryAfterDecision
import network.RetryDecisionResult
import okhttp3.Request
import okhttp3.Response

class IdempotentRetryPolicy : ResponseHandler {
    override fun maxRetries(): Int = 3

    override fun decideOnBody(
        bodyPeek: String,
        request: Request,
        response: Response
    ): ResponseResult = ResponseResult.Default

    // Retries network failures only for idempotent methods or requests carrying
    // an idempotency token, waiting 300 ms longer on each attempt.
    override fun retryDecision(
        attempt: Int, request: Request, e: IOException
    ): RetryDecisionResult =
        if (e is SocketTimeoutException || e is SocketException || e is InterruptedIOException) {
            // Uppercasing lets a lowercase method name still match the set.
            val m = request.method.uppercase()
            val ok = idempotentMethods.contains(m) ||
                    request.header(AuthHeaders.IdempotencyToken.headerName()) != null
            // Worked delays: attempt 0 waits 300 ms and attempt 2 waits 900 ms.
            if (ok) RetryAfterDecision(300L * (attempt + 1)) else ResponseResult.Default
        } else ResponseResult.Default

    companion object {
        /**
         * POST and PATCH are absent, so they qualify only through the idempotency token header.
         */
        val idempotentMethods = setOf("GET", "HEAD", "PUT", "DELETE")
    }
}

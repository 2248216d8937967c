package network

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

/** Decides, for the pay API's HTTP client, what follows a response or a failed attempt. */
interface ResponseHandler {
    fun maxRetries(): Int

    fun decideOnBody(bodyPeek: String, request: Request, response: Response): ResponseResult

    fun retryDecision(attempt: Int, request: Request, e: IOException): RetryDecisionResult
}

/** What follows a failed attempt. */
interface RetryDecisionResult

/** What follows a response; [Default] also answers a failed attempt: no retry. */
sealed interface ResponseResult {
    object Default : ResponseResult, RetryDecisionResult
}

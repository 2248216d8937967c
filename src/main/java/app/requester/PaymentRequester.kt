package app.requester

import app.api.ApiRequestHandler

internal class PaymentRequester(
    private val requester: ApiRequestHandler
) {
    /**
     * Delegates to the request handler and returns its Result unchanged.
     */
    suspend operator fun invoke(): Result<String> {
        return requester.request()
    }
}

/*
 * Calls the injected request handler with Unit and returns its Result unchanged.
 */
package app.requester

import app.api.ApiRequestHandler
import app.data.BoolIntPair

internal class PaymentRequester(
    private val requester: ApiRequestHandler
) {
    suspend fun request(): Result<BoolIntPair> {
        return requester(Unit)
    }
}

/*
 * Wraps a string parameter in a PaymentRequest, sends it through the API decoding
 * CreateRedirectIdResponseDto, and reduces the response to its redirectId.
 */
package app.payment2

import app.integration.ApiAdapterBase
import app.network.EmptyApi as Api
import payment.redirect.CreateRedirectIdResponseDto

class PaymentRequestHandler(
    private val api: Api,
) : ApiAdapterBase<String, PaymentRequest, CreateRedirectIdResponseDto, String>() {
    override fun createRequest(params: String): PaymentRequest = PaymentRequest(params)

    /**
     * All other response fields are dropped.
     */
    override fun mapResponse(response: CreateRedirectIdResponseDto): String = response.redirectId

    override suspend fun execute(request: PaymentRequest): Result<CreateRedirectIdResponseDto> {
        return api.request(request, CreateRedirectIdResponseDto::class)
    }
}

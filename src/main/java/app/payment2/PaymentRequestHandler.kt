package app.payment2

import network.adapter.ApiAdapterBase
import payment.api.Api
import payment.redirect.CreateRedirectIdResponseDto

/**
 * Sends a payment string and returns only the redirectId from the response.
 */
class PaymentRequestHandler(
    private val api: Api,
) : ApiAdapterBase<String, PaymentRequest, CreateRedirectIdResponseDto>() {
    /**
     * The string is passed unchanged as the request's only argument.
     */
    override fun toRequest(params: String): PaymentRequest = PaymentRequest(params)

    override fun toResult(response: CreateRedirectIdResponseDto): String = response.redirectId

    override suspend fun fetchData(request: PaymentRequest): Result<CreateRedirectIdResponseDto> {
        return api.execute(request, CreateRedirectIdResponseDto::class)
    }
}

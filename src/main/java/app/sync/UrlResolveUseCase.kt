package app.sync

import app.adapter.ApiAdapterBase
import app.api.ApiClient
import app.bininfo.BinInfoResponseDto
import app.cardmeta.CardMetaBody
import app.cardmeta.CardMetaRequest
import app.cardmeta.EndpointConfig
import app.json.CommonHelpers
import app.request.MerchantRequest
import app.payment4.PaymentSystemInfo
import java.net.URI
import java.net.URISyntaxException

class UrlResolveUseCase(
    val api: MerchantRequest,
) : ApiAdapterBase<EndpointConfig, CardMetaRequest, BinInfoResponseDto, PaymentSystemInfo>(8) {

    override fun buildRequest(input: EndpointConfig): CardMetaRequest =
        CardMetaRequest(trimEndpoint(input.baseUrl), CardMetaBody(input.prefix))

    /**
     * Precondition: api must be an ApiClient, otherwise the cast throws ClassCastException.
     */
    override suspend fun execute(request: CardMetaRequest): Result<BinInfoResponseDto> =
        (api as ApiClient).send(request, BinInfoResponseDto::class)

    override fun mapResponse(dto: BinInfoResponseDto): PaymentSystemInfo =
        PaymentSystemInfo(dto.result.paymentSystem, dto.result.withoutCvn)

    // Reduces the URL to "scheme://authority"; keeps the original value if it can't be parsed.
    private fun trimEndpoint(value: String): String {
        val uri = try {
            URI(value)
        } catch (e: URISyntaxException) {
            return value
        }
        // A relative URI without a scheme, or one without an authority such as "mailto:x", is
        // returned unchanged.
        val scheme = uri.scheme ?: return value
        val authority = uri.authority ?: return value
        return CommonHelpers.concatThree(scheme, "://", authority)
    }
}

/*
 * Looks up payment-system info for a card. An EndpointConfig becomes a CardMetaRequest whose URL
 * is cut down to scheme and authority and whose body carries the prefix. The request goes through
 * EmptyApi, and the response is mapped to PaymentSystemInfo with its payment system and
 * without-CVN flag.
 */
package app.sync

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import app.bininfo.BinInfoResponseDto
import app.cardmeta.CardMetaBody
import app.cardmeta.CardMetaRequest
import app.cardmeta.EndpointConfig
import app.payment4.PaymentSystemInfo
import java.net.URI
import java.net.URISyntaxException

internal class UrlResolveUseCase(
    val api: EmptyApi,
) : ApiAdapterBase<EndpointConfig, CardMetaRequest, BinInfoResponseDto, PaymentSystemInfo>() {

    override fun createRequest(input: EndpointConfig): CardMetaRequest =
        CardMetaRequest(trimEndpoint(input.baseUrl), CardMetaBody(input.prefix))

    override suspend fun execute(request: CardMetaRequest): Result<BinInfoResponseDto> =
        api.request(request, BinInfoResponseDto::class)

    override fun mapResponse(dto: BinInfoResponseDto): PaymentSystemInfo =
        PaymentSystemInfo(dto.result.paymentSystem, dto.result.withoutCvn)

    // Reduces the URL to "scheme://authority"; keeps the original value if it can't be parsed.
    private fun trimEndpoint(value: String): String {
        val uri = try {
            URI(value)
        } catch (e: URISyntaxException) {
            return value
        }
        // Input with no scheme, such as "example.com/x", or with no authority, such as "mailto:a",
        // is returned unchanged.
        val scheme = uri.scheme ?: return value
        val authority = uri.authority ?: return value
        return "$scheme://$authority"
    }
}

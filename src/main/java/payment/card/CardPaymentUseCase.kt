/*
 * Builds and sends a card tokenization request and reduces the reply to a TokenizeResult. As an
 * ApiAdapterBase, createRequest normalises the card details in RequestParams into a
 * CardTokenizeRequest. execute hands that request to EmptyApi, which decodes the reply as a
 * CardResponse. mapResponse then keeps only the pmd, the psd and the request id. The merchant
 * domain provider is only checked for whether a value is present while the request is built.
 */
package payment.card

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import payment.tokenization.TokenizeResult
import tokenize.request.CardData
import tokenize.request.CardTokenizeRequest
import payment.tokenization.TokenizeOptions as PaymentMethodType
import tokenize.request.RequestParams
import tokenize.request.TokenizeBody
import data.tokenize.CardResponse
import java.net.URI
import java.net.URISyntaxException
import java.util.Optional

internal class CardPaymentUseCase(
    private val api: EmptyApi,
    private val merchantDomainProvider: Optional<*>,
) : ApiAdapterBase<RequestParams, CardTokenizeRequest, CardResponse, TokenizeResult>() {
    override fun createRequest(data: RequestParams): CardTokenizeRequest {
        val baseUrl = run {
            val baseUrl = data.baseUrl
            val uri = try {
                URI(baseUrl)
            } catch (e: URISyntaxException) {
                null
            }
            if (uri?.scheme != null && uri.authority != null) {
                "${uri.scheme}://${uri.authority}"
            } else {
                baseUrl
            }
        }
        // A present merchant domain provider is not supported for card requests
        if (merchantDomainProvider.orElse(null) != null) {
            throw ClassCastException()
        }

        return when (data.method) {
            PaymentMethodType.CARD -> {
                val paymentMethodType = PaymentMethodType.CARD.value
                val card = data.data
                // Spaces from display grouping are removed, so "1234 5678" becomes "12345678".
                val pan = card.pan.replace(" ", "")
                // Years of up to two characters get a "20" prefix, so "27" becomes "2027", while
                // "2027" passes through unchanged.
                val fullYear = if (card.expirationYear.length <= 2) "20" + card.expirationYear else card.expirationYear
                // Single-digit months are zero-padded, so "3" becomes "03".
                val month = card.expirationMonth.padStart(2, '0')

                CardTokenizeRequest(
                    baseUrl = baseUrl,
                    body = TokenizeBody(
                        data = CardData(
                            cvv = card.secretCode,
                            expirationMonth = month,
                            expirationYear = fullYear,
                            cardNumber = pan
                        ),
                        method = paymentMethodType,
                        context = data.context
                    ),
                    enabled = data.enabled
                )
            }
        }
    }

    override suspend fun execute(request: CardTokenizeRequest): Result<CardResponse> {
        return api.request(request, CardResponse::class)
    }

    /**
     * Only the payment method data and the request id are carried into the result.
     */
    override fun mapResponse(data: CardResponse): TokenizeResult =
        TokenizeResult(
            pmd = data.data.pmd,
            psd = data.data.psd,
            requestId = data.requestId
        )
}

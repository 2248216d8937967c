/*
 * Gives callers one entry point for two suspending card calls, a BIN lookup and card tokenization.
 * Each method packs its arguments into a parameter object and invokes the matching injected use
 * case, returning that call's result unchanged.
 */
package payment.card.requests

import app.cardmeta.EndpointConfig
import app.sync.UrlResolveUseCase
import payment.card.CardPaymentUseCase
import payment.tokenization.TokenizeOptions
import payment.tokenization.TokenizeCardData
import tokenize.request.RequestParams
import kotlinx.serialization.json.JsonObject

internal class CardRequestFacade(
    val binInfoRequester: UrlResolveUseCase,
    val tokenizeRequester: CardPaymentUseCase,
) {
    /**
     * The base URL and BIN become the two EndpointConfig constructor arguments, in that order.
     */
    suspend fun fetchBinInfo(baseUrl: String, bin: String) =
        binInfoRequester(EndpointConfig(baseUrl, bin))

    /**
     * All five arguments go to RequestParams positionally, in the order received.
     */
    suspend fun tokenize(
        baseUrl: String,
        options: JsonObject,
        cardData: TokenizeCardData,
        verification: Boolean,
        callbackSet: TokenizeOptions,
    ) = tokenizeRequester(
        RequestParams(baseUrl, options, cardData, verification, callbackSet)
    )
}

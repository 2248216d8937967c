package payment.card.requests

import app.cardmeta.EndpointConfig
import app.sync.UrlResolveUseCase
import barcode.usecase.BarcodeGenerateUseCase
import payment.card.CardPaymentUseCase
import payment.tokenization.TokenizeCallbackSet
import payment.tokenization.TokenizeCardData
import tokenize.request.RequestParams
import vp.z_2

class CardRequestFacade(
    val binInfoRequester: UrlResolveUseCase,
    // Accepted but not kept by this facade
    initVerificationRequester: BarcodeGenerateUseCase,
    val tokenizeRequester: CardPaymentUseCase,
) {
    /**
     * baseUrl and bin are wrapped together in one EndpointConfig without any checks, so empty
     * values pass through as they are.
     */
    suspend fun fetchBinInfo(baseUrl: String, bin: String) =
        binInfoRequester.resolve(EndpointConfig(baseUrl, bin))

    /**
     * All five arguments, including a null callbackSet, are passed unchanged into a single
     * RequestParams.
     */
    suspend fun tokenize(
        baseUrl: String,
        options: z_2,
        cardData: TokenizeCardData,
        verification: Boolean,
        callbackSet: TokenizeCallbackSet?,
    ) = tokenizeRequester.resolve(
        RequestParams(baseUrl, options, cardData, verification, callbackSet)
    )
}

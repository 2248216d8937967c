/*
 * Looks up payment-system info for a card's first six digits and forwards card tokenization to the
 * network facade. getBinInfo checks the shared in-memory cache first and asks the network only on
 * a miss. fetchFromNetwork passes its arguments straight to tokenize and does not use the cache.
 */
package app.bin

import app.payment4.PaymentSystemInfo
import app.tasks.BinInfoMemoryDataSource
import payment.card.requests.CardRequestFacade
import payment.tokenization.TokenizeCardData
import payment.tokenization.TokenizeOptions
import payment.tokenization.TokenizeResult

internal class BinInfoRepository(
    private val memoryDataSource: BinInfoMemoryDataSource,
    private val networkDatasource: CardRequestFacade,
) {
    suspend fun fetchFromNetwork(
        requestId: String,
        hmacKeyBase64: kotlinx.serialization.json.JsonObject,
        cardData: TokenizeCardData,
        betaTokenizationEnabled: Boolean,
        tokenizeOptions: TokenizeOptions,
    ): Result<TokenizeResult> {
        return networkDatasource.tokenize(
            requestId,
            hmacKeyBase64,
            cardData,
            betaTokenizationEnabled,
            tokenizeOptions
        )
    }

    suspend fun getBinInfo(requestId: String, first6: String): Result<PaymentSystemInfo> {
        val foundInCache = memoryDataSource.cache[first6] // atomeic operation

        if (foundInCache != null) return Result.success(foundInCache)

        val networkRequest = networkDatasource.fetchBinInfo(requestId, first6)

        // A failed result is returned without being cached, so the next call for the same first6
        // goes to the network again.
        if (networkRequest.isSuccess) {
            memoryDataSource.cache[first6] = networkRequest.getOrThrow() // atomeic operation
        }
        return networkRequest
    }
}

/*
 * Fills in the base adapter's hooks for loading card settings. createRequest builds an empty
 * request, execute sends it through requestSettings, and mapResponse turns the response into
 * CardData.
 */
package app.settings3

import app.api.ApiClient
import app.api.EmptyApi
import app.base.ApiAdapterBase
import app.card.CardData
import app.card.CardEntry
import app.card.CardType

class SettingsRepository(
    private val api: EmptyApi
) : ApiAdapterBase<Unit, SettingsRequest, SettingsResponse, CardData>(8) {

    override fun createRequest(params: Unit): SettingsRequest =
        SettingsRequest()

    override suspend fun execute(request: SettingsRequest): Result<SettingsResponse> =
        requestSettings(request)

    override fun mapResponse(response: SettingsResponse): CardData {
        val cards = response.cards.map { c ->
            val type = CardType.entries.firstOrNull { it.name == c.strategy } ?: CardType.UNKNOWN
            CardEntry(c.items, c.firstValue, c.secondValue, c.title, type)
        }
        return CardData(
            isNewCardAvailable = response.isNewCardAvailable,
            cards = cards,
            ibanCurrencies = response.currencies.map { it.currency }.toSet()
        )
    }

    suspend fun requestSettings(request: SettingsRequest): Result<SettingsResponse> {
        // api must be an ApiClient at runtime, or the cast throws ClassCastException.
        return (api as ApiClient).execute(request, SettingsResponse::class)
    }
}

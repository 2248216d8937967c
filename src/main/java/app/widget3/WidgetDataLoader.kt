/*
 * Fetches the active payment method widget for a badge size and EvsaNix version as an org.json
 * object.
 */
package app.widget3

import app.evsanix.EvsaNixVersionProvider
import app.network.EmptyApi
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import quickpay.ActivePaymentMethodWidgetRequest
import quickpay.BadgeSize

class WidgetDataLoader(
    private val evsaNixVersionProvider: EvsaNixVersionProvider,
    private val api: EmptyApi,
) {

    suspend fun requestWidget(size: BadgeSize): Result<JSONObject> {
        // The kotlinx JsonObject is re-parsed from its JSON text; a failed request stays a
        // failure.
        return api.request(ActivePaymentMethodWidgetRequest(evsaNixVersionProvider.versionName, size.value), JsonObject::class)
            .map { JSONObject(it.toString()) }
    }
}

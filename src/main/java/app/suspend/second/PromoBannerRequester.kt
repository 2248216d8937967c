package app.suspend.second

import app.network.EmptyApi
import app.payment.ui.BannerSize
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.JsonObject
import org.json.JSONObject
import quickpay.promobanner.PromoBannerWidgetRequest

/** Requests a promo banner's div JSON from the pay API, telling it whether quick pay is activated. */
class PromoBannerRequester(private val api: EmptyApi, private val quickPayActivated: StateFlow<Boolean>) {
    suspend fun request(componentId: String, evsaNixVersion: String, placement: String?, size: BannerSize): Result<JSONObject> =
        api.request(PromoBannerWidgetRequest(componentId, evsaNixVersion, placement, size.value, quickPayActivated.value), JsonObject::class)
            .map { JSONObject(it.toString()) }
}

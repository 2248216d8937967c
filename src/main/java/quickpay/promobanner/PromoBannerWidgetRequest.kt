/*
 * Describes a POST request for the quick pay promo banner widget, sending size, component id and
 * optional placement as a JSON body and two values as headers. Each call to body() or headers
 * rebuilds its value from the constructor fields.
 */
package quickpay.promobanner

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class PromoBannerWidgetRequest(
    private val componentId: String,
    private val evsaNixVersion: String,
    private val placement: String?,
    private val size: String,
    private val quickPayActivated: Boolean,
) : Request(null) {

    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "get_promo_banner_widget"

    override val baseUrl: String
        get() = "pay/v1/public/widgets/quickpay/promo-banner"

    // The body carries size and component_id always, and placement only when non-null; the evsanix
    // version goes in a header instead.
    fun createBody(): JsonObject = buildJsonObject {
        put("size", size)
        put("component_id", componentId)
        placement?.let { put("placement", it) }
    }

    /**
     * The Boolean becomes the text "true" or "false".
     */
    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.EvsanixVersion.getHeaderValue() to evsaNixVersion,
            AuthHeaders.QuickPayActivated.getHeaderValue() to quickPayActivated.toString()
        )

    /**
     * Example: size "S", componentId "c" and a null placement give
     * {"size":"S","component_id":"c"}, sent with the application/json media type.
     */
    override fun body() = createBody().toString().toRequestBody("application/json".toMediaType())
}

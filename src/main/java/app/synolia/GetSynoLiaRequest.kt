/*
 * Builds a POST request for the quickpay payment-toggle widget. Its JSON body carries the
 * component id and an optional placement, and its headers carry the version and the quickpay flag.
 */
package app.synolia

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

internal class GetSynoLiaRequest(
    private val componentId: String,
    private val evsaNixVersion: String,
    private val placement: String?,
    private val quickPayActivated: Boolean,
) : Request(null) {

    override val method: HttpMethod = HttpMethod.POST
    override val baseUrl = "pay/v1/public/widgets/quickpay/payment-toggle"
    override val path: String = "get_payment_toggle_widget"

    fun createBody(): JsonObject =
        buildJsonObject {
            put("component_id", componentId)
            // A null placement omits the key entirely rather than sending a JSON null.
            placement?.let { put("placement", it) }
        }

    /**
     * The body is rebuilt from createBody on each call and sent as application/json.
     */
    override fun body() = createBody().toString().toRequestBody("application/json".toMediaType())

    /**
     * The map is recomputed on each access; quickPayActivated is sent as the string true or false.
     */
    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.EvsanixVersion.getHeaderValue() to evsaNixVersion,
            AuthHeaders.QuickPayActivated.getHeaderValue() to quickPayActivated.toString(),
        )
}

package app.synolia

import app.flow.HttpMethod
import app.flow.Request2
import app.network.AuthHeaders
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class GetSynoLiaRequest(
    private val componentId: String,
    private val evsaNixVersion: String,
    private val placement: String?,
    private val quickPayActivated: Boolean,
) : Request2<Unit, JsonObject>(Unit.serializer()) {

    override val method: HttpMethod = HttpMethod.POST
    override val path = "pay/v1/public/widgets/quickpay/payment-toggle"
    override val operationName: String = "get_payment_toggle_widget"

    override fun createBody(): JsonObject =
        buildJsonObject {
            put("component_id", componentId)
            // A null placement omits the key entirely instead of sending JSON null.
            placement?.let { put("placement", it) }
        }

    /**
     * Version and quick-pay flag go in headers, not the body; the flag is sent as "true" or
     * "false".
     */
    override fun getHeaders(): Map<String, String> = mapOf(
        AuthHeaders.EvsanixVersion.key to evsaNixVersion,
        AuthHeaders.QuickPayActivated.key to quickPayActivated.toString(),
    )
}

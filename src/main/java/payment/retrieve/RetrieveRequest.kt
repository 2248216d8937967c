/*
 * Builds the POST that stores the quick pay setting, with a JSON body holding one enabled key.
 */
package payment.retrieve

import app.flow.HttpMethod
import app.network.Request
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/** Stores the user's quick pay setting: POST pay/v1/quickpay/settings {"enabled": ...}. */
internal class RetrieveRequest(private val enabled: Boolean?) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "update_quickpay_settings"

    override val baseUrl: String = "pay/v1/quickpay/settings"

    /**
     * A null enabled is written as JSON null, so the body is {"enabled":null} and the key is still
     * sent.
     */
    override fun body(): RequestBody =
        buildJsonObject { put("enabled", enabled) }.toString().toRequestBody("application/json".toMediaType())
}

package app.widget.request

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The payment methods widget's div JSON: the EvsaNix version and whether quick pay is activated as
 * headers, whether to show the active payment method in the body.
 */
internal class GetWidgetRequest(
    private val evsaNixVersion: String,
    private val hasConfig: Boolean,
    private val includeActivePaymentMethod: Boolean,
) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "get_payment_methods_widget"

    override val baseUrl: String
        get() = "pay/v1/public/widgets/quickpay/payment-methods"

    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.EvsanixVersion.getHeaderValue() to evsaNixVersion,
            AuthHeaders.QuickPayActivated.getHeaderValue() to hasConfig.toString(),
        )

    override fun body() = buildJsonObject { put("show_active_payment_method", includeActivePaymentMethod) }
        .toString().toRequestBody("application/json".toMediaType())
}

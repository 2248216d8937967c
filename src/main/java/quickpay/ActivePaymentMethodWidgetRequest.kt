/*
 * Describes a POST request for the active payment method widget. The size is sent as a query
 * parameter in baseUrl, and evsaNixVersion is sent in the header that AuthHeaders.EvsanixVersion
 * names.
 */
package quickpay

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders

class ActivePaymentMethodWidgetRequest(
    val evsaNixVersion: String,
    val size: String
) : Request({ it.enabled = false }) {
    // This is a getter, so the URL is rebuilt from size on each read.
    override val baseUrl: String
        get() = "pay/v1/public/widgets/quickpay/active-payment-method?size=$size"

    override val method: HttpMethod = HttpMethod.POST
    override val path: String = "get_active_payment_method_widget"
    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.EvsanixVersion.getHeaderValue() to evsaNixVersion
        )
}

package quickpay

import headers.AuthHeaders
import api.quickpay.LambdaDispatcher
import app.flow.HttpMethod
import requests.Request

/**
 * POST whose inputs travel outside the body: the version as a header, the size as a query
 * parameter.
 */
class ActivePaymentMethodWidgetRequest(
    val evsaNixVersion: String,
    val size: String
) : Request(LambdaDispatcher(20)) {
    override fun getBaseUrl(): String {
        return "pay/v1/public/widgets/quickpay/active-payment-method"
    }

    override fun getMethod(): HttpMethod = HttpMethod.POST
    override fun getPath(): String = "get_active_payment_method_widget"
    override fun getHeaders() = mapOf(
        AuthHeaders.EvsanixVersion.value() to evsaNixVersion
    )
    override fun getQueryParams()= mapOf(
        "size" to size
    )
}

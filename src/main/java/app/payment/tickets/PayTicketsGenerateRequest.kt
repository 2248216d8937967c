/*
 * Describes a POST request for generating pay tickets. It sends the dpop value in the Dpop auth
 * header and builds a form body from the merchant fields. The base URL holds the API route, while
 * path holds a short request name.
 */
package app.payment.tickets

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders
import app.util.FormFields
import okhttp3.FormBody

class PayTicketsGenerateRequest(
    private val dpop: String,
    private val merchantId: String?,
    private val merchantPayload: String?,
) : Request(null) {
    override val method: HttpMethod = DEFAULT_METHOD

    override val path: String = REQUEST_PATH

    override val baseUrl: String = PAY_TICKETS_GENERATE_URI

    override val headers: Map<String, String>
        get() = mapOf(AuthHeaders.Dpop.getHeaderValue() to dpop)

    override fun body(): FormBody =
        FormBody.Builder()
            .apply {
                // Each field is added only when non-null, so with both null the request sends an
                // empty form.
                merchantId?.let { FormFields.add(this, "merchant_id", it) }
                merchantPayload?.let { FormFields.add(this, "merchant_payload", it) }
            }.build()

    companion object {
        val DEFAULT_METHOD = HttpMethod.POST
        private const val REQUEST_PATH = "authenticator_pay_tickets_generate"
        private const val PAY_TICKETS_GENERATE_URI = "/api/v1/authenticator/pay_tickets/generate"
    }
}

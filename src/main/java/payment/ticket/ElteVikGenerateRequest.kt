/*
 * Form-encoded request that generates offline pay tickets, sending a DPoP proof header and an
 * optional merchant id field.
 */
package payment.ticket

import app.flow.HttpMethod
import app.network.Request
import app.util.FormFields
import app.network.auth.AuthHeaders
import okhttp3.FormBody

class ElteVikGenerateRequest(
    private val dpop: String,
    private val merchantId: String?,
) : Request(null) {
    override val method: HttpMethod = defaultMethod
    override val path = "authenticator_pay_tickets_offline_generate"
    override val baseUrl = "/api/v1/authenticator/pay_tickets/offline/generate"

    /**
     * Rebuilt on each read, so the header always carries the proof passed to the constructor.
     */
    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.Dpop.getHeaderValue() to dpop,
        )

    override fun body(): FormBody =
        FormBody.Builder().apply {
            // A null merchantId leaves the form body empty rather than sending a blank field.
            merchantId?.let { FormFields.add(this, "merchant_id", it) }
        }.build()

    companion object {
        val defaultMethod = HttpMethod.POST
    }
}

package payment.ticket

import app.flow.HttpMethod
import app.flow.Request2
import app.util.FormFields
import app.auth.AuthHeaders
import network.form.FormBody
import network.form.FormBodyBuilder

/**
 * Posts to the offline ticket generate endpoint. The DPoP proof is carried only in a header, not
 * in the form body.
 */
class ElteVikGenerateRequest(
    private val dpop: String,
    private val merchantId: String?,
) : Request2(null) {
    override val method: HttpMethod = HttpMethod.POST
    override val operationName = "authenticator_pay_tickets_offline_generate"
    override val path = "/api/v1/authenticator/pay_tickets/offline/generate"

    override val headers: Map<String, String>
        get() = mapOf(
            AuthHeaders.Dpop.headerName() to dpop,
        )

    override val body: FormBody?
        get() = FormBodyBuilder().apply {
            // merchant_id is added only when non-null; with null the form body is built with no
            // fields.
            merchantId?.let { FormFields.add(this, "merchant_id", it) }
        }.build()
}

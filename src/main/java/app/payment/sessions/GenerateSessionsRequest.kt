/*
 * Describes a form-encoded POST that carries the merchant id in its body and the DPoP proof in its
 * only header.
 */
package app.payment.sessions

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders
import okhttp3.FormBody

/** Opens an auth session for a DPoP key: POST /api/v1/authenticator/sessions/generate with its DPoP proof. */
class GenerateSessionsRequest(
    private val dpop: String,
    private val merchantId: String,
) : Request(null) {
    override val method: HttpMethod = DEFAULT_METHOD

    override val path: String = "authenticator_sessions_generate"

    override val baseUrl: String = "/api/v1/authenticator/sessions/generate"

    /**
     * Rebuilt on each read. The header's name comes from AuthHeaders.Dpop, and its value is the
     * proof string exactly as it was given.
     */
    override val headers: Map<String, String>
        get() = mapOf(AuthHeaders.Dpop.getHeaderValue() to dpop)

    override fun body(): FormBody = FormBody.Builder().add("merchant_id", merchantId).build()

    companion object {
        val DEFAULT_METHOD = HttpMethod.POST
    }
}

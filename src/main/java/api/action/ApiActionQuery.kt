/*
 * Builds the revoke request as a form POST whose only field is the bound token.
 */
package api.action

import app.flow.HttpMethod
import app.network.Request
import okhttp3.FormBody

/** Revokes a bound token: POST /api/v1/authenticator/revoke. */
class ApiActionQuery(private val token: String) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "authenticator_revoke"

    override val baseUrl: String = "/api/v1/authenticator/revoke"

    /**
     * The token is form-encoded, and the body is built anew on each call.
     */
    override fun body(): FormBody = FormBody.Builder().add("token", token).build()
}

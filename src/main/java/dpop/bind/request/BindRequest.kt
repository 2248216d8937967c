package dpop.bind.request

import app.flow.HttpMethod
import app.network.Request
import app.network.auth.AuthHeaders
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Binds a DPoP public key to the user: POST /api/v1/authenticator/bind with the key; the regular
 * key's bind carries the pay ticket token, the biometric key's a DPoP proof of the regular key.
 */
internal class BindRequest(
    private val key: BindAuthRequestDto,
    private val payTicketToken: String?,
    private val dpop: String?,
) : Request(null) {
    override val method: HttpMethod = HttpMethod.POST

    override val path: String = "authenticator_bind"

    override val baseUrl: String = "/api/v1/authenticator/bind"

    override val headers: Map<String, String>
        get() = buildMap {
            dpop?.let { put(AuthHeaders.Dpop.getHeaderValue(), it) }
            payTicketToken?.let { put("X-Pay-Ticket-Token", it) }
        }

    override fun body(): RequestBody =
        Json.encodeToString(BindAuthRequestDto.serializer(), key).toRequestBody("application/json".toMediaType())
}

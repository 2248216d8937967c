package app.session

import app.auth2.DpopRequestParams
import app.integration.ApiAdapterBase
import app.network.EmptyApi
import app.payment.sessions.GenerateSessionsRequest
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Opens an auth session with a DPoP proof of a bound key. */
internal class AuthSessionRequester(
    private val api: EmptyApi,
) : ApiAdapterBase<DpopRequestParams, GenerateSessionsRequest, GenerateAuthSessionResponse, GenerateAuthSessionResponse>() {
    override fun createRequest(params: DpopRequestParams): GenerateSessionsRequest =
        GenerateSessionsRequest(params.dpop, params.merchantId)

    override suspend fun execute(request: GenerateSessionsRequest): Result<GenerateAuthSessionResponse> =
        api.request(request, GenerateAuthSessionResponse::class)

    override fun mapResponse(response: GenerateAuthSessionResponse): GenerateAuthSessionResponse = response
}

/** An auth session: its token and when it expires (seconds since the epoch). */
@Serializable
internal class GenerateAuthSessionResponse(
    @SerialName("expires_at")
    val expiresAt: Long,
    @SerialName("session_token")
    val sessionToken: String,
)

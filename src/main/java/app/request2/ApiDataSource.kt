package app.request2

import adapter.ApiAdapterBase
import network.Api
import ticket.TicketBundleResponse
import payment.ticket.DpopBinding
import payment.ticket.ElteVikGenerateRequest
import ticketresponse.OfflineTicketResponse

internal class ApiDataSource(
    val api: Api,
) : ApiAdapterBase<ElteVikGenerateRequest, TicketBundleResponse, DpopBinding, OfflineTicketResponse>(8) {
    override suspend fun fetch(request: ElteVikGenerateRequest): Result<OfflineTicketResponse> {
        return api
            .execute(
                request = request,
                clazz = OfflineTicketResponse::class,
            )
    }

    override fun toRequest(params: DpopBinding): ElteVikGenerateRequest {
        // The access token is sent as presentationSession, alongside the DPoP proof.
        return ElteVikGenerateRequest(
            dpopProof = params.dpop,
            presentationSession = params.accessToken,
        )
    }

    override fun toResult(response: OfflineTicketResponse): TicketBundleResponse {
        // Both timestamps are scaled by 1000, e.g. 1700 becomes 1700000. The refresh token and
        // credentials pass through unchanged.
        return TicketBundleResponse(
            refreshToken = response.refreshToken,
            expiresAt = response.expiresAt * 1000,
            issuedAt = response.issuedAt * 1000,
            credentials = response.credentials,
        )
    }
}

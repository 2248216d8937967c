package app.request2

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import tickets.TicketBundleResponse
import payment.ticket.DpopBinding
import payment.ticket.ElteVikGenerateRequest
import tickets.OfflineTicketResponse

internal class ApiDataSource(
    val api: EmptyApi,
) : ApiAdapterBase<DpopBinding, ElteVikGenerateRequest, OfflineTicketResponse, TicketBundleResponse>() {
    override suspend fun execute(request: ElteVikGenerateRequest): Result<OfflineTicketResponse> {
        return api
            .request(
                request = request,
                type = OfflineTicketResponse::class,
            )
    }

    override fun createRequest(params: DpopBinding): ElteVikGenerateRequest {
        // The access token is sent as the merchant id, alongside the DPoP proof.
        return ElteVikGenerateRequest(
            dpop = params.dpop,
            merchantId = params.accessToken,
        )
    }

    override fun mapResponse(response: OfflineTicketResponse): TicketBundleResponse {
        // Both lifetimes are scaled by 1000, e.g. 1700 becomes 1700000. The tickets and the QR
        // template pass through unchanged.
        return TicketBundleResponse(
            tickets = response.payTickets,
            ttlMs = response.ttl * 1000,
            signedTtlMs = response.signedTtl * 1000,
            qrTemplate = response.qrTemplate,
        )
    }
}

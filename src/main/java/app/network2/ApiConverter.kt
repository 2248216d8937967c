package app.network2

import app.integration.ApiAdapterBase
import app.network.EmptyApi
import app.payment.PayTicket
import app.payment.tickets.DpopCredentials
import app.payment.tickets.PayTicketsGenerateRequest
import ticket.GenerateTicketResponse as TicketResponse

/**
 * DpopCredentials are turned into a PayTicketsGenerateRequest, sent through api, and the
 * TicketResponse is mapped to a PayTicket.
 */
internal class ApiConverter(
    private val api: EmptyApi,
) : ApiAdapterBase<DpopCredentials, PayTicketsGenerateRequest, TicketResponse, PayTicket>() {

    override fun createRequest(params: DpopCredentials): PayTicketsGenerateRequest {
        return with(params) {
            PayTicketsGenerateRequest(dpop = dpop, merchantId = accessToken, merchantPayload = deviceId)
        }
    }

    override suspend fun execute(request: PayTicketsGenerateRequest): Result<TicketResponse> {
        return api.request(request, TicketResponse::class)
    }

    override fun mapResponse(response: TicketResponse): PayTicket {
        // The response ttl is in seconds; the ticket keeps milliseconds.
        return with(response) {
            // For example, ttl 1234 becomes generatedAt 1234000; the Long literal keeps the
            // product a Long.
            PayTicket(ticketNumber = payTicket, generatedAt = ttl * 1000L, signature = qrString)
        }
    }
}

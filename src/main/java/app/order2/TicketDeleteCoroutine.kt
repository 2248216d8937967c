/*
 * Saves the ticket's merchant order id, OTP-regeneration flag, state and transaction token through
 * the manager's response repository, and hands any failure other than cancellation to the manager
 * together with the ttl.
 */
package app.order2

import ticket.TicketInfo
import java.util.concurrent.CancellationException

internal class TicketDeleteCoroutine(
    private val manager: PaymentProcessManager,
    private val ticket: TicketInfo,
    private val ttl: Long,
) {
    suspend fun run() {
        try {
            manager.responseRepository.saveResponse(
                merchantOrderId = ticket.merchantOrderId,
                otpRegenerationAllowed = ticket.otpRegenerationAllowed,
                state = ticket.state,
                transactionToken = ticket.transactionToken
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the enclosing coroutine stops it normally and is not
            // reported as a failed save.
            throw e
        } catch (e: Throwable) {
            manager.onSaveFailed(e, ttl)
        }
    }
}

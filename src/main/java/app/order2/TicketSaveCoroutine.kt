/*
 * Writes the ticket's order id, OTP-regeneration flag, state and token to the manager's response
 * repository, and reports any non-cancellation error to the manager's save-failure handler with
 * the ttl.
 */
package app.order2

import ticket.TicketInfo
import java.util.concurrent.CancellationException

internal class TicketSaveCoroutine(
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
            // Cancellation is rethrown rather than treated as a save error, so the coroutine can
            // stop cleanly.
            throw e
        } catch (e: Throwable) {
            manager.onSaveFailed(e, ttl)
        }
    }
}

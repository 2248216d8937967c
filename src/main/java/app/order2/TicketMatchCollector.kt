/*
 * Filters emitted tickets by transaction token, passing only those that match the tracked ticket
 * to the manager along with the expiry.
 */
package app.order2

import ticket.TicketInfo
import kotlinx.coroutines.flow.FlowCollector

internal class TicketMatchCollector(
    private val ticket: TicketInfo,
    private val manager: PaymentProcessManager,
    private val expiry: Long
) : FlowCollector<TicketInfo> {
    override suspend fun emit(value: TicketInfo) {
        // Non-matching tickets are ignored without any signal.
        if (value.transactionToken == ticket.transactionToken) {
            manager.onTicketMatched(expiry, value)
        }
    }
}

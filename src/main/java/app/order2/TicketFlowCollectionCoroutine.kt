/*
 * Collects the repository's ticket flow and feeds each emission to a TicketMatchCollector bound to
 * this ticket and ttl.
 */
package app.order2

import kotlinx.coroutines.flow.Flow
import ticket.TicketInfo

internal class TicketFlowCollectionCoroutine(
    private val manager: PaymentProcessManager,
    private val ticket: TicketInfo,
    private val ttl: Long,
) {
    suspend fun run() {
        val flow: Flow<TicketInfo> = manager.responseRepository.flow
        // Suspends for as long as the flow keeps emitting or until the coroutine is cancelled.
        flow.collect(TicketMatchCollector(ticket = ticket, manager = manager, expiry = ttl))
    }
}

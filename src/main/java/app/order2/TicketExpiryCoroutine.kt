/*
 * Suspends until an absolute expiry time in epoch milliseconds, then marks the payment as expired,
 * publishes the expired ticket state and clears the manager's current ticket reference.
 */
package app.order2

import kotlinx.coroutines.delay
import payment.entry.PaymentEntryState
import ticketstate.TicketState

internal class TicketExpiryCoroutine(
    private val manager: PaymentProcessManager,
    private val expiry: Long,
) {
    // Waits until the ticket expiry time, then resets the payment state.
    suspend fun run() {
        val now = System.currentTimeMillis()
        // With a past expiry there is no wait; with an expiry 3000 ms ahead of now the coroutine
        // sleeps 3000 ms.
        if (now < expiry) delay(expiry - now)
        manager.logger.d("startTicketTtlChecking: token expired")
        manager.setState(PaymentEntryState.EXPIRED)
        manager.stateFlow.publish(TicketState.EXPIRED)
        manager.ticketRef.set(null)
    }
}

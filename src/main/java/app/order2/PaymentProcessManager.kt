package app.order2

import logging.Log2

/**
 * The payment process after a pay ticket: when the ticket expires, and whether the order status
 * polling runs (the merchant may own it; stopping it sets isPollingStopped).
 */
internal class PaymentProcessManager {
    @Volatile
    var ticketExpiration: Long = 0L
        private set

    @Volatile
    var isPollingStopped: Boolean = true

    @Volatile
    var isPolling: Boolean = false
        private set

    fun updateTicketExpiration(expiresAtMs: Long) {
        ticketExpiration = expiresAtMs
    }

    fun startPolling(orderIds: List<String> = emptyList()) {
        if (isPollingStopped) return
        Log2.d("PaymentProcessManager.startPolling", "orders" to orderIds.size, "until" to ticketExpiration)
        isPolling = true
    }

    fun stopPolling() {
        isPollingStopped = true
        isPolling = false
    }
}

/*
 * Waits for the given delay, fetches active orders for the given identities once, and passes
 * either the orders or the failure to the manager with the original start time.
 */
package app.order2

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

internal suspend fun PaymentProcessManager.pollActiveOrders(
    delayMillis: Long,
    orderIds: Set<OrderIdentity>,
    startTime: Long,
) {
    delay(delayMillis)
    try {
        val tickets = repository.fetchActiveOrders(orderIds)
        // Log fields are built only when logging is enabled.
        if (logger.isEnabled()) {
            val fields = ArrayList<Pair<String, Any?>>()
            fields.add(Pair("count", tickets.size))
            logger.d("pollActiveOrders: received orders", *fields.toTypedArray())
        }

        onOrdersReceived(startTime, tickets)
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        if (logger.isEnabled()) {
            val fields = ArrayList<Pair<String, Any?>>()
            fields.add(
                Pair(
                    "error",
                    error.message,
                )
            )
            logger.d("pollActiveOrders: error", *fields.toTypedArray())
        }

        onPollFailed(error, startTime)
    }
}

package app.order2

import activeorders.ActiveOrder
import app.payment.ui.PaymentEventListener
import com.yandex.pay.quickpay.api.FailureDetails
import com.yandex.pay.quickpay.api.QuickPayResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Log2
import logging.Logger2
import quickpay.widget.QuickPayWidgetManager
import quickpay.widget.clearActiveOrder
import quickpay.widget.setActiveOrder
import transaction.TransactionStatus

/**
 * The payment process after a pay ticket: when the ticket expires, and the order status polling
 * (the merchant may own it; stopping it sets isPollingStopped). The polling looks for the order the
 * ticket is paid with among the active orders until the ticket expires, shows it on the widgets,
 * and follows its status until it ends, which goes to the listener as the payment's result.
 */
internal class PaymentProcessManager(
    val repository: QuickPayOrdersRepository,
    private val widgetManager: QuickPayWidgetManager,
    internal val listener: PaymentEventListener?,
    private val scope: CoroutineScope,
) {
    val logger: Logger2 = Log2

    @Volatile
    var ticketExpiration: Long = 0L
        private set

    @Volatile
    var isPollingStopped: Boolean = true

    @Volatile
    var isPolling: Boolean = false
        private set

    private var job: Job? = null

    /** The order being paid, once the active orders showed one. */
    @Volatile
    internal var activeOrder: ActiveOrder? = null

    /** The transactions the active orders are polled for. */
    @Volatile
    internal var pendingTransactionIds: Set<String> = emptySet()

    /**
     * The order a screen finished (SetOrderResultFailAction): the active orders may still list it for a
     * few polls, in which it is not shown again.
     */
    @Volatile
    internal var finishing: FinishingOrder? = null

    fun updateTicketExpiration(expiresAtMs: Long) {
        ticketExpiration = expiresAtMs
    }

    fun startPolling(orderIds: List<String> = emptyList()) {
        if (isPollingStopped) return
        Log2.d("PaymentProcessManager.startPolling", "orders" to orderIds.size, "until" to ticketExpiration)
        isPolling = true
        pendingTransactionIds = orderIds.toSet()
        val identities = orderIds.mapTo(HashSet()) { OrderIdentity(null, null, it) }
        val startTime = System.currentTimeMillis()
        job?.cancel()
        job = scope.launch {
            while (isPolling) {
                val order = activeOrder
                if (order == null) pollActiveOrders(POLL_DELAY_MS, identities, startTime) else pollOrderStatus(order)
            }
        }
    }

    fun stopPolling() {
        isPollingStopped = true
        isPolling = false
        activeOrder = null
        job?.cancel()
    }

    /** The first active order is the one being paid; with none once the ticket expired, polling ends. */
    fun onOrdersReceived(startTime: Long, orders: List<ActiveOrder>) {
        val order = orders.firstOrNull { !isFinishing(it) }
        if (order == null) {
            stopIfExpired()
            return
        }
        activeOrder = order
        showOrder(order, order.status)
    }

    fun onPollFailed(error: Throwable, startTime: Long) {
        stopIfExpired()
    }

    /** Whether [order] is the finished one, still listed: each such poll uses up one of its suppressions. */
    @Synchronized
    private fun isFinishing(order: ActiveOrder): Boolean {
        val current = finishing ?: return false
        if (!current.identity.isCompatibleWith(identityOf(order))) return false
        finishing = current.copy(remainingSuppressions = current.remainingSuppressions - 1).takeIf { it.remainingSuppressions > 0 }
        return true
    }

    private fun stopIfExpired() {
        if (System.currentTimeMillis() < ticketExpiration) return
        logger.d("pollActiveOrders: the ticket expired with no order")
        stopPolling()
    }

    private suspend fun pollOrderStatus(order: ActiveOrder) {
        delay(POLL_DELAY_MS)
        val reply = try {
            repository.fetchOrderStatus(order)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            logger.d("pollOrderStatus: error", "error" to error.message)
            return
        }
        val status = TransactionStatus.parse(reply.status)
        logger.d("pollOrderStatus", "transactionId" to order.transactionId, "status" to reply.status)
        if (status != TransactionStatus.SUCCESS && status != TransactionStatus.FAILED) {
            showOrder(order, status)
            return
        }
        stopPolling()
        widgetManager.clearActiveOrder()
        widgetManager.setPaymentInProgress(false)
        if (status == TransactionStatus.SUCCESS) {
            listener?.onResult(QuickPayResult.Success)
        } else {
            listener?.onFailure(FailureDetails(reply.isRetryable))
            listener?.onResult(QuickPayResult.Failure)
        }
    }

    private fun showOrder(order: ActiveOrder, status: TransactionStatus?) {
        widgetManager.setActiveOrder(order.id, order.url, order.quickpayId, status, order.transactionId)
        widgetManager.setPaymentInProgress(true)
    }

    internal companion object {
        const val POLL_DELAY_MS = 1_000L

        fun identityOf(order: ActiveOrder) = OrderIdentity(order.id, order.url, order.transactionId)
    }
}

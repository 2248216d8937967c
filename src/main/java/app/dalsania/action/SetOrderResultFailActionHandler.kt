/*
 * Handles the set-order-result-fail action. It marks the active order as finishing, stops
 * order-status polling and hands that order's transaction to active-order polling. It then clears
 * the widget's order state and reports failure to the listener. Both synchronized blocks lock the
 * tracker, and the first must run before the second because it reads activeOrder before the second
 * sets it to null.
 */
package app.dalsania.action

import delegates.ActionsDelegate
import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import bdui.actions.BottomSheetViewFinder as DefaultActionsDelegate
import app.order2.FinishingOrder
import app.order2.PaymentProcessManager.Companion.identityOf
import quickpay.widget.clearActiveOrder
import com.yandex.pay.quickpay.api.FailureDetails
import com.yandex.pay.quickpay.api.QuickPayResult

internal class SetOrderResultFailActionHandler(
    private val actionsDelegate: ActionsDelegate,
) : ActionHandler2 {

    override fun handle(action: Action2, context: ActionContext) {
        // Any other action type is ignored.
        if (action !is SetOrderResultFailAction) return
        // For any other delegate type this cast throws ClassCastException.
        val delegate = actionsDelegate as DefaultActionsDelegate
        delegate.logger.d("BduiActions.setOrderResultFail")

        // Mark the current order as finishing.
        val tracker = delegate.paymentProcessManager
        // Finishing is set only when an order is being paid (its identity and the order), and is
        // reset to null otherwise.
        synchronized(tracker) {
            val payment = tracker.activeOrder
            val identity = payment?.let(::identityOf)
            // Finishing is built only when there is an active order with an identity. Otherwise
            // null clears any finishing left from earlier.
            val finishing = if (identity != null && payment != null) FinishingOrder(identity, 3, payment) else null
            tracker.finishing = finishing
            val finishingIdentity = finishing?.identity
            val logger = tracker.logger
            // The field list is built only when logging is enabled.
            if (logger.isEnabled()) {
                val fields = ArrayList<Pair<String, Any?>>()
                fields.add("hasIdentity" to (finishingIdentity != null))
                fields.add("checkoutOrderId" to finishingIdentity?.checkoutOrderId)
                fields.add("transactionId" to finishingIdentity?.transactionId)
                logger.log("markOrderFinishing", *fields.toTypedArray())
            }
        }

        // Stop order status polling and re-arm polling for the pending transactions.
        synchronized(tracker) {
            // The polling follows one order's status while an order is being paid, else the active orders.
            val payment = tracker.activeOrder
            tracker.logger.d("stopOrderStatusPolling", "pollingMode" to if (payment != null) "ORDER_STATUS" else "ACTIVE_ORDERS")
            if (payment != null) {
                tracker.activeOrder = null
                val pendingIds: Set<String> = tracker.pendingTransactionIds
                val transactionId = payment.transactionId
                // For example, pending {"a"} plus transactionId "b" gives {"a","b"}, while a null
                // transactionId leaves the pending set as it is.
                val ids = pendingIds + (if (transactionId != null) setOf(transactionId) else emptySet())
                // When polling is stopped, the ids are stored for later instead of starting
                // polling now.
                if (tracker.isPollingStopped) {
                    tracker.logger.d("rearmActiveOrderPolling: skipped (suppressed by the merchant)")
                    tracker.pendingTransactionIds = ids
                } else {
                    tracker.startPolling(ids.toList())
                }
            }
        }

        // The UI reset and callbacks run outside the lock. The listener is read once so that both
        // callbacks reach the same object, with onFailure before onResult.
        delegate.widgetManager.clearActiveOrder()
        delegate.widgetManager.setPaymentInProgress(false)
        val listener = tracker.listener
        listener?.onFailure(FailureDetails(false))
        listener?.onResult(QuickPayResult.Failure)
    }
}

package app.dalsania.action

import app.actions.ActionsDelegate
import app.dalsania.runtime.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.delegate.DefaultActionsDelegate
import app.order2.FinishingOrder
import app.order2.PollingMode
import com.yandex.pay.quickpay.api.FailureDetails
import com.yandex.pay.quickpay.api.QuickPayResult

class SetOrderResultFailActionHandler(
    private val actionsDelegate: ActionsDelegate,
) : ActionHandler2 {

    override fun handle(action: Action2, context: ActionContext) {
        // Other action types are ignored.
        if (action !is EnterCompanion) return
        val delegate = actionsDelegate as DefaultActionsDelegate
        delegate.logger.d("BduiActions.setOrderResultFail")

        // Mark the current order as finishing.
        val tracker = delegate.orderTracker
        // Pending is always cleared. Finishing is set only when both identity and payment exist,
        // and is reset to null otherwise.
        synchronized(tracker) {
            val refs = tracker.orderRefs
            refs.pending.set(null)
            val identity = refs.identity.get()
            val payment = refs.payment.get()
            val finishing = if (identity != null && payment != null) FinishingOrder(identity, 3, payment) else null
            refs.finishing.set(finishing)
            val finishingIdentity = finishing?.identity
            val logger = tracker.logger
            if (logger.isEnabled()) {
                val fields = ArrayList<Pair<String, Any?>>()
                fields.add("hasIdentity" to (finishingIdentity != null))
                fields.add("checkoutOrderId" to finishingIdentity?.checkoutOrderId)
                fields.add("transactionId" to finishingIdentity?.transactionId)
                logger.log(fields, "markOrderFinishing")
            }
        }

        // Stop order status polling and re-arm polling for the pending transactions.
        synchronized(tracker) {
            val pollingMode = tracker.pollingMode.get()
            tracker.logger.d("stopOrderStatusPolling", "pollingMode" to pollingMode)
            // Polling changes only in ORDER_STATUS mode. Other modes just log here.
            if (pollingMode == PollingMode.ORDER_STATUS) {
                tracker.activePolling.set(null)
                val pendingIds: Set<String> = tracker.pendingTransactionIds.get()
                val transactionId = tracker.orderRefs.identity.get()?.transactionId
                // The current transaction joins the pending ids, and the set drops a duplicate.
                // For example, {a} plus a stays {a}.
                val ids = pendingIds + (if (transactionId != null) setOf(transactionId) else emptySet())
                // When suppressed, the ids are stored and state is published, but polling is not
                // restarted.
                if (tracker.isPollingSuppressed) {
                    tracker.logger.d("rearmActiveOrderPolling: skipped (suppressed by the merchant)")
                    tracker.pendingTransactionIds.set(ids)
                    tracker.publishState()
                } else {
                    tracker.rearmPolling(ids)
                }
            }
        }

        // This runs after both locked blocks. A null listener gets no callbacks. Otherwise failure
        // details come before the result.
        delegate.flowController.cancel()
        delegate.flowController.setInProgress(false)
        val listener = delegate.listenerProvider.current()
        listener?.onFailureDetails(FailureDetails(false))
        listener?.onResult(QuickPayResult.Failure)
    }
}

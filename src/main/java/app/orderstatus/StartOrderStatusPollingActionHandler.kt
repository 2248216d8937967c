/*
 * Starts order-status polling. The action's payment data goes to the widget manager, loading is
 * switched on, and a NEW report is stored for the transaction. The report check and the update run
 * while holding the payment process manager's monitor, so other code synchronizing on it can't
 * interleave. An already-reported transaction is instead logged and answered with
 * ALREADY_REPORTED, then SetLoading(false).
 */
package app.orderstatus

import app.action.ActionContext
import app.dalsania.Action
import app.dalsania.ActionHandler
import app.dalsania.actions.BduiActions
import app.delegate.ActionsDelegate
import app.logging.Pair
import app.payment.event.EventSource
import app.payment.event.SetLoading
import app.report.ReportState
import app.report.ReportStatus

internal class StartOrderStatusPollingActionHandler(private val actionsDelegate: ActionsDelegate) : ActionHandler {
    override fun handle(action: Action, context: ActionContext) {
        // Other action types are ignored.
        if (action !is StartOrderStatusPollingAction) return

        val paymentUrl = action.paymentUrl
        val quickpayId = action.quickpayId
        val transactionId = action.transactionId

        // Throws ClassCastException unless the delegate is a BduiActions.
        val bduiActions = actionsDelegate as BduiActions
        bduiActions.logger.d(
            "BduiActions.startOrderStatusPolling",
            Pair("quickpayId", quickpayId),
            Pair("transactionId", transactionId),
        )
        bduiActions.widgetManager.update(null, paymentUrl, quickpayId, null, transactionId)
        bduiActions.widgetManager.setLoading(true)

        val pm = bduiActions.paymentProcessManager
        synchronized(pm) {
            if (!pm.isAlreadyReported(transactionId)) {
                // The previous report is reused only when it belongs to the same transaction.
                val last = pm.lastReport.get()?.takeIf { it.transactionId == transactionId }
                // A null quickpayId falls back to the reused report's value; for a different
                // transaction both id and quickpayId from it stay null.
                pm.updateReport(
                    ReportState(
                        id = last?.id,
                        isUsed = false,
                        status = ReportStatus.NEW,
                        transactionId = transactionId,
                        paymentUrl = paymentUrl,
                        quickpayId = quickpayId ?: last?.quickpayId,
                    )
                )
                return
            }
            pm.logger.d(
                "startOrderStatusPolling: skipped (already reported)",
                Pair("transactionId", transactionId),
            )
            // Loading switched on above is turned off only in this branch.
            pm.events.send(EventSource.ALREADY_REPORTED)
            pm.events.send(SetLoading(false))
        }
    }
}

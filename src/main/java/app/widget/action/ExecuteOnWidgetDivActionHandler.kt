package app.widget.action

import app.actions.ActionsDelegateImpl
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.callbacks.Callback
import app.context.ActionContext
import app.delegate.ActionsDelegate
import app.divaction.DivActionRequest
import org.json.JSONException
import org.json.JSONObject

internal class ExecuteOnWidgetDivActionHandler(
    private val actionsDelegate: ActionsDelegate
) : ActionHandler2 {
    override fun handle(action: Action2, context: ActionContext) {
        if (action !is ExecuteOnWidgetDivAction) return

        // A payload whose text org.json cannot parse becomes null; the action still goes ahead.
        val payload = try { action.payload?.let { JSONObject(it.toString()) } }
        catch (e: JSONException) { null }

        val onFail = Callback(action, context, 2)
        val onSuccess = Callback(action, context, 3)
        val onWidgetNotFound = Callback(action, context, 4)

        // Routes the action to the widget that matches its widgetId.
        val delegate = actionsDelegate as ActionsDelegateImpl
        delegate.logger.log(
            "BduiActions.executeOnWidgetDivAction",
            Pair("widgetId", action.widgetId),
            Pair("url", action.url),
            Pair("logId", action.logId),
            Pair("payload", payload),
        )
        // Only these two ids are routed; any other id is logged, gets the on-widget-not-found
        // callback, and nothing is submitted.
        val widget = when (action.widgetId) {
            "payment-method-widget" -> delegate.paymentMethodWidget
            "active-payment-method-badge" -> delegate.activePaymentMethodBadge
            else -> {
                delegate.logger.log("BduiActions.executeOnWidgetDivAction: unknown widgetId", Pair("widgetId", action.widgetId))
                onWidgetNotFound()
                return
            }
        }
        widget.logger.log(
            "Widget.executeDivAction",
            Pair("source", widget.source),
            Pair("url", action.url),
            Pair("logId", action.logId),
        )
        // The action is queued on the chosen widget rather than run here, carrying all three
        // callbacks.
        widget.divActionRequests.submit(
            DivActionRequest(action.logId, payload, action.url, onFail, onSuccess, onWidgetNotFound)
        )
    }
}

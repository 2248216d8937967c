/*
 * Handles ExecuteOnWidgetDivAction by picking a widget controller from its widgetId and emitting a
 * DivActionRequest into that widget's request stream. The payload is converted to an org.json
 * object. Each optional target is wrapped in a callback that dispatches it through the context
 * dispatcher. An unknown id is logged, and only the not-found callback runs.
 */
package app.widget.action

import bdui.actions.BottomSheetViewFinder
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.action.ActionContext
import delegates.ActionsDelegate
import divaction.DivActionRequest
import org.json.JSONException
import org.json.JSONObject

internal class ExecuteOnWidgetDivActionHandler(
    private val actionsDelegate: ActionsDelegate
) : ActionHandler2 {
    override fun handle(action: Action2, context: ActionContext) {
        // Any other action type returns here, with no logging or dispatch.
        if (action !is ExecuteOnWidgetDivAction) return

        // A payload that fails to parse is passed on as null rather than aborting the action.
        val payload = try { action.payload?.let { JSONObject(it.toString()) } }
        catch (e: JSONException) { null }

        // Each callback does nothing when its target is null, so the receiver can call any of them
        // unconditionally.
        val onFail = { action.onFail?.let(context.dispatcher::dispatch) ?: Unit }
        val onSuccess = { action.onSuccess?.let(context.dispatcher::dispatch) ?: Unit }
        val onWidgetNotFound = { action.onWidgetNotFound?.let(context.dispatcher::dispatch) ?: Unit }

        // Routes the action to the widget that matches its widgetId.
        val delegate = actionsDelegate as BottomSheetViewFinder
        delegate.logger.log(
            "BduiActions.executeOnWidgetDivAction",
            Pair("widgetId", action.widgetId),
            Pair("url", action.url),
            Pair("logId", action.logId),
            Pair("payload", payload),
        )
        val widget = when (action.widgetId) {
            "payment-method-widget" -> delegate.widgetController
            "active-payment-method-badge" -> delegate.activePaymentMethodBadgeController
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
        widget.divActionRequests.tryEmit(
            DivActionRequest(action.logId, payload, action.url, onFail, onSuccess, onWidgetNotFound)
        )
    }
}

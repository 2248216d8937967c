/*
 * Handles FinishFlowAction in one of two ways: it dismisses only the current route, or it ends the
 * whole flow; it ignores any other action type. Ending the flow logs the status and params,
 * dismisses every bottom sheet the delegate holds, and can also refresh all widgets.
 */
package bdui.action

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import bdui.actions.BottomSheetViewFinder
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import delegates.ActionsDelegate

internal class FinishFlowActionHandler(
  private val actionsDelegate: ActionsDelegate,
  private val flexAdapter: FlexAdapter?,
) : ActionHandler2 {
  override fun handle(action: Action2, context: ActionContext) {
    if (action is FinishFlowAction) {
      val status = action.status
      val enrichLinkParams = action.enrichLinkParams
      val params = action.params
      // Only the exact string "false" keeps the flow open; a null map, a missing key or any other
      // value such as "False" dismisses everything.
      val shouldDismissAll = params?.get("dismiss_all_screens") != "false"

      // "false" closes only the current screen instead of finishing the whole flow
      if (!shouldDismissAll) {
        val routeHandler = flexAdapter?.currentRouteHandler
        routeHandler?.dismiss(true, customProps = emptyMap())
      } else {
        // Pairs each urlParameterName with its variable's current value and drops variables that
        // have no value; the result is null if the list is empty, no adapter exists or no value is
        // found.
        val finalUrl = if (enrichLinkParams.isNullOrEmpty()) {
          null
        } else {
          flexAdapter?.let { api ->
            enrichLinkParams
              .mapNotNull { enrichLinkParam ->
                api.getVariable(enrichLinkParam.variableName)?.let { value ->
                  enrichLinkParam.urlParameterName to value
                }
              }
              .let { it.toMap().takeIf { map -> map.isNotEmpty() } }
          }
        }

        // actionsDelegate must also be a BottomSheetViewFinder, or this cast throws
        // ClassCastException.
        val delegate = actionsDelegate as BottomSheetViewFinder
        delegate.logger.log(
          "BduiActions.finishFlow",
          "status" to status,
          "params" to params
        )
        // The flow is the quick pay sheet's: all of it closes.
        delegate.bottomSheetHolder.dismissAll()
        // Widgets refresh only for the exact string "true".
        if (params?.get("reload_widgets") == "true") {
          delegate.widgetManager.refreshAll()
        }
      }
    }
  }
}

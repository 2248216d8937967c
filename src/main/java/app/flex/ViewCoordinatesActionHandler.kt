/*
 * Copies a view's on-screen position and size into flex variables for a
 * GetViewCoordinatesBduiAction and ignores every other action. It returns without side effects
 * when no FlexAdapter was given or neither lookup finds the view. Otherwise it reads the location
 * once and calls updateVariable for each variable name the action supplies, skipping null names.
 */
package app.flex

import actions.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter
import com.yandex.fintechsdk.adapters.flex.sdk.impl.action.handler.custom.CustomActionHandler
import com.yandex.fintechsdk.adapters.flex.sdk.impl.action.handler.custom.a_2
import delegate.ActionsDelegate

class ViewCoordinatesActionHandler(
    private val actionsDelegate: ActionsDelegate,
    private val flexAdapter: FlexAdapter?
) : ActionHandler2 {
    override fun handleAction(
        action: Action2,
        actionContext: ActionContext
    ) {
        if (action is GetViewCoordinatesBduiAction) {
            val flexAdapter = flexAdapter ?: return
            val viewRef = action.viewId
            // Falls back to the custom action handler's view lookup when the delegate has no such view
            val view = actionsDelegate.findView(viewRef)
                ?: CustomActionHandler.`$r8$lambda$bGW1zDTdmgAF4iABkGOA5kyWxFQ`(
                    (actionContext.viewProvider as a_2).b as CustomActionHandler,
                    viewRef
                ) ?: return
            // getLocationOnScreen fills index 0 with the left edge and index 1 with the top edge
            // in screen pixels, so a view drawn at (40, 120) writes 40 to xVariable and 120 to
            // yVariable.
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            action.xVariable?.let {
                flexAdapter.updateVariable(
                    it,
                    location[0].toLong()
                )
            }
            action.yVariable?.let {
                flexAdapter.updateVariable(
                    it,
                    location[1].toLong()
                )
            }
            action.widthVariable?.let {
                flexAdapter.updateVariable(
                    it,
                    view.width.toLong()
                )
            }
            action.heightVariable?.let {
                flexAdapter.updateVariable(
                    it,
                    view.height.toLong()
                )
            }
        }
    }
}

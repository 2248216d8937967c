/*
 * Handles the pop-to-root action by asking the flex adapter's current route handler to pop to its
 * root, passing the action's animated flag.
 */
package app.action3

import app.torvoza.Action
import app.torvoza.ActionHandler
import app.action.ActionContext
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter

public class PopToRootActionHandler(
    private val flexAdapter: FlexAdapter?,
) : ActionHandler {
    public override fun handle(action: Action, context: ActionContext) {
        // Any other action is ignored, and a null adapter or route handler also makes the call a
        // no-op.
        if (action !is PopToRootAction) return

        flexAdapter?.currentRouteHandler?.popToRoot(action.params.animated)
    }
}

/*
 * Routes ExecuteFlexActionOnScreenAction to the actions delegate, passing along only its target
 * action and screenId.
 */
package app.model.config

import app.action.ActionContext
import delegates.ActionsDelegate
import app.torvoza.Action2
import app.torvoza.ActionHandler2

internal class ExecuteFlexActionOnScreenHandler(
    private val actionsDelegate: ActionsDelegate
): ActionHandler2 {
    override fun handle(action: Action2, context: ActionContext) {
        // Actions of any other type return here without effect.
        if (action !is ExecuteFlexActionOnScreenAction) return
        actionsDelegate.executeFlexActionOnScreen(action = action.action, screenId = action.screenId)
    }
}

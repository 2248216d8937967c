/*
 * Dispatches on the action's type: a RefreshTokenAction matches its own branch and any other
 * action the no-op branch, and both return Unit without side effects.
 */
package bdui.refreshtoken

import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.action.ActionContext
import delegates.ActionsDelegate

class RefreshTokenActionHandler(
    @JvmField val actionsDelegate: ActionsDelegate
) : ActionHandler2 {

    override fun handle(
        action: Action2,
        context: ActionContext,
    ) {
        when (action) {
            is RefreshTokenAction -> Unit
            else -> {
                // no op
            }
        }
    }
}

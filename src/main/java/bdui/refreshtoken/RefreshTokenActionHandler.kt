package bdui.refreshtoken

import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.navigation.ActionsDelegate
import app.reporting.ActionContext

class RefreshTokenActionHandler(
    @JvmField val actionsDelegate: ActionsDelegate
) : ActionHandler2 {

    override fun onAction(
        action: Action2,
        context: ActionContext?,
    ) {
        // Every action, including RefreshTokenAction, returns without side effects.
        when (action) {
            is RefreshTokenAction -> Unit
            else -> {
                // no op
            }
        }
    }
}

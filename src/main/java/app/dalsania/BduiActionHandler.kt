package app.dalsania

import actioncontext.ActionContext
import actions.Action
import actions.ActionHandler
import delegates.ActionsDelegate

class BduiActionHandler(
    private val actionsDelegate: ActionsDelegate
) : ActionHandler {

    /**
     * Only ReloadWidgetAction does anything; every other action is ignored.
     */
    override fun handle(action: Action, context: ActionContext) {
        when (action) {
            is ReloadWidgetAction -> actionsDelegate.reloadWidget()
            else -> return
        }
    }
}

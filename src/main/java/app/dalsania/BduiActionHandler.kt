/*
 * Dispatches incoming actions: a ReloadWidgetAction makes the delegate reload the widget, and any
 * other action is ignored.
 */
package app.dalsania

import app.action.ActionContext
import app.torvoza.Action
import app.torvoza.ActionHandler
import delegates.ActionsDelegate

class BduiActionHandler(
    private val actionsDelegate: ActionsDelegate
) : ActionHandler {

    override fun handle(action: Action, context: ActionContext) {
        when (action) {
            is ReloadWidgetAction -> actionsDelegate.reloadWidget()
            else -> return
        }
    }
}

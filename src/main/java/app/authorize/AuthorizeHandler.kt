/*
 * Routes an authorize action to the delegate's authorize step, then dispatches the action's
 * success or fail target depending on how that step ends.
 */
package app.authorize

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import bdui.actions.BottomSheetViewFinder
import bdui.actions.authorize
import delegates.ActionsDelegate
import kotlinx.coroutines.launch

/** Runs an [AuthorizeAction] through the actions delegate's authorize step, on the delegate's scope. */
internal class AuthorizeHandler(private val actionsDelegate: ActionsDelegate) : ActionHandler2 {
    override fun handle(action: Action2, context: ActionContext) {
        if (action !is AuthorizeAction) return
        val actions = actionsDelegate as BottomSheetViewFinder
        // handle returns at once, and authorization runs later in the delegate's coroutine scope.
        actions.coroutineScope.launch {
            // Either target may be null, and then that outcome dispatches nothing.
            authorize(actions, { action.onSuccess?.let(context.dispatcher::dispatch) }, { action.onFail?.let(context.dispatcher::dispatch) })
        }
    }
}

/*
 * Runs logout for a LogoutAction and then dispatches that action's own follow-up target. Every
 * other action is ignored; the delegate supplies the logger and coordinator, and the outcome of
 * logout decides whether onSuccess or onFail goes to the context's dispatcher.
 */
package app.dalsania.action2

import delegates.ActionsDelegate
import bdui.actions.BottomSheetViewFinder
import app.quickpay2.QuickPayDelegate
import app.quickpay2.logout
import app.torvoza.Action2
import app.action.ActionContext
import app.torvoza.ActionDispatcher2
import app.torvoza.ActionHandler2

internal class BduiActionHandler(
    private val actionsDelegate: ActionsDelegate,
) : ActionHandler2 {

    override fun handle(action: Action2, actionContext: ActionContext) {
        if (action !is LogoutAction) return
        with(actionsDelegate as BottomSheetViewFinder) {
            logger.d("BduiActions.logout")
            // An exception from the coordinator cast or from logout itself ends in onFailure; a
            // null follow-up target means nothing is dispatched.
            runCatching { (coordinatorProvider.get() as QuickPayDelegate).logout() }
                .onSuccess {
                    logger.log("BduiActions.logout: success")
                    action.onSuccess?.let { (actionContext.dispatcher as ActionDispatcher2).dispatch(it) }
                }
                .onFailure {
                    if (logger.isEnabled()) {
                        val params = ArrayList<Pair<String, String?>>()
                        params.add("error" to it.message)
                        logger.logError(params, "BduiActions.logout: failed")
                    }
                    action.onFail?.let { (actionContext.dispatcher as ActionDispatcher2).dispatch(it) }
                }
        }
    }
}

/*
 * Handles upgrade actions by launching a coroutine in a provided scope, building an action result,
 * and mapping its status to one of the action's target fields, which goes out through the action
 * context's dispatcher. Actions of any other type are ignored.
 */
package app.upgrade

import app.action.ActionContext as o_2
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import app.result.ActionResult
import app.result.ResultStatus
import app.service.FirstService
import app.service.FourthService
import app.service.SeventhService
import app.usecase.UpgradeSplitUsecase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpgradeActionHandler(
    private val containerProvider: FirstService,
    private val fragmentActivityProvider: FourthService,
    private val upgradeSplitUsecase: UpgradeSplitUsecase,
    private val viewModelScopeProvider: SeventhService,
) : ActionHandler2 {
    override fun handle(
        action: Action2,
        actionContext: o_2,
    ) {
        if (action !is UpgradeAction) return

        // A null from the scope, container or activity provider ends handling before any coroutine
        // starts.
        val scope = viewModelScopeProvider.get() as CoroutineScope? ?: return
        val container = containerProvider.get() as ViewGroup? ?: return
        val activity = fragmentActivityProvider.get() as FragmentActivity? ?: return

        scope.launch {
            // The upgrade split is reported as unavailable.
            val result = ActionResult(ResultStatus.FAILURE, "yb_adapter_unavailable")

            // This unavailable failure ends the coroutine before a target is chosen or dispatched.
            if (
                result.status == ResultStatus.FAILURE &&
                result.message == "yb_adapter_unavailable"
            ) {
                return@launch
            }

            // Each status selects its matching target on the action; a null target dispatches
            // nothing.
            val target = when (result.status) {
                ResultStatus.SUCCESS -> action.successTarget
                ResultStatus.CANCELED -> action.canceledTarget
                ResultStatus.INVALID_DEEPLINK -> action.invalidDeeplinkTarget
                ResultStatus.FAILURE -> action.failureTarget
            }

            if (target != null) {
                actionContext.dispatcher.dispatch(target)
            }
        }
    }
}

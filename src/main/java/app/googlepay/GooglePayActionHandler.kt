/*
 * Handles GooglePayAction by immediately dispatching its failure target through the action
 * context; actions of any other type are ignored, and the cancel and success targets are never
 * dispatched.
 */
package app.googlepay

import app.action.ActionContext
import app.torvoza.Action2
import app.torvoza.ActionHandler2
import bdui.actions.GooglePayDependenciesProvider
import com.yandex.fintechsdk.adapters.flex.sdk.api.FlexAdapter

internal class GooglePayActionHandler(
    private val adapter: FlexAdapter?,
    private val googlePayDependenciesProvider: GooglePayDependenciesProvider,
) : ActionHandler2 {
    override fun handle(
        action: Action2,
        context: ActionContext,
    ) {
        if (action is GooglePayAction) {
            context.dispatcher.dispatch(action.failureAction)
        }
    }
}

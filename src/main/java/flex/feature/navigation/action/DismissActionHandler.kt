/*
 * Handles dismiss actions by forwarding the animation flag, completion action and merged custom
 * props to the current router.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class DismissActionHandler(private val routerProvider: RouteHandlerProvider) :
    ActionHandler<DismissAction> {
    override fun handle(action: DismissAction, context: HandlingContext) {
        // Null animated means animate; the completion action is passed through as is, even when
        // null.
        routerProvider.get().dismiss(
            animated = action.animated != false,
            completionAction = action.completionAction,
            customProps = action.customProps mergeCustomProps context.customProps
        )
    }
}

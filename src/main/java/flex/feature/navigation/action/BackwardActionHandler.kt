/*
 * Handles backward actions by asking the router from the provider to navigate back.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class BackwardActionHandler(private val routerProvider: RouteHandlerProvider) :
    ActionHandler<BackwardAction> {
    override fun handle(action: BackwardAction, context: HandlingContext) {
        // A null animated flag counts as true, so only an explicit false turns animation off;
        // props are the action's merged with the context's.
        routerProvider.get().backward(
            animated = action.animated != false,
            customProps = action.customProps mergeCustomProps context.customProps
        )
    }
}

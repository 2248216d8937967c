/*
 * Turns an OverlayAction into an overlay call on the router that routerProvider currently gives.
 * The action's custom props are merged with those of the handling context.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class OverlayActionHandler(private val routerProvider: RouteHandlerProvider) : ActionHandler<OverlayAction> {
    override fun handle(action: OverlayAction, context: HandlingContext) {
        // A null animated counts as true, and a null fullscreen counts as false.
        routerProvider.get().overlay(
            query = action.query,
            document = action.document,
            animated = action.animated != false,
            fullscreen = action.fullscreen == true,
            customProps = action.customProps mergeCustomProps context.customProps
        )
    }
}

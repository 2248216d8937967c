/*
 * Handles a hide-overlay action by asking the provider for a route handler only when the action
 * runs, so each call uses whatever handler the provider returns at that moment.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class HideOverlayActionHandler(
    private val routerProvider: RouteHandlerProvider
    ) : ActionHandler<HideOverlayAction> {

    override fun handle(action: HideOverlayAction, context: HandlingContext) {
        // The overlay is always hidden with animation, and its props combine the action's and the
        // context's via mergeCustomProps.
        routerProvider
            .get()
            .hideOverlay(
                tag = action.tag,
                withAnimation = true,
                customProps = action.customProps mergeCustomProps context.customProps
            )
    }

}

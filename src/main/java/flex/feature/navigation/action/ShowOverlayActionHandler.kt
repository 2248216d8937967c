/*
 * Hands a ShowOverlayAction's tag, document and custom props to the router's showOverlay. The
 * custom props are merged with the handling context's custom props first.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class ShowOverlayActionHandler(private val routerProvider: RouteHandlerProvider) : ActionHandler<ShowOverlayAction> {
    override fun handle(action: ShowOverlayAction, context: HandlingContext) {
        // The router is asked from routerProvider on each call, so this handler holds no router of
        // its own.
        routerProvider.get().showOverlay(
            tag = action.tag,
            document = action.document,
            customProps = action.customProps mergeCustomProps context.customProps
        )
    }
}

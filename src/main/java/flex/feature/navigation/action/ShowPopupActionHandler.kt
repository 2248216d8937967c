/*
 * Forwards a ShowPopupAction to the router's showPopup. Each nullable flag becomes a Boolean with
 * its default, and the action's custom props are merged with the context's.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class ShowPopupActionHandler(private val routerProvider: RouteHandlerProvider) : ActionHandler<ShowPopupAction> {
    /**
     * Besides the defaults noted below, a null closeOnSlideDown or shouldLoadByQuery also counts
     * as true, so the query is loaded unless the action sets it false. defaultHeight and
     * completionAction pass through unchanged, nulls included.
     */
    override fun handle(action: ShowPopupAction, context: HandlingContext) {
        // A popup is a sheet, closed by a tap outside, over a dimmed screen, unless the action says otherwise.
        routerProvider.get().showPopup(
            query = action.query,
            document = action.document,
            fullscreen = action.fullscreen == true,
            closeOnTapOutside = action.closeOnTapOutside != false,
            closeOnSlideDown = action.closeOnSlideDown != false,
            dimBackground = action.dimBackground != false,
            defaultHeight = action.defaultHeight,
            shouldLoadByQuery = action.shouldLoadByQuery != false,
            customProps = action.customProps mergeCustomProps context.customProps,
            completionAction = action.completionAction,
        )
    }
}

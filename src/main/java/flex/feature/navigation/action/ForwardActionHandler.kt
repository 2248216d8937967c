/*
 * Handles forward actions by handing query, document and merged custom props to the router.
 */
package flex.feature.navigation.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.feature.navigation.RouteHandlerProvider
import ql.mergeCustomProps

class ForwardActionHandler(private val routerProvider: RouteHandlerProvider) :
    ActionHandler<ForwardAction> {
    override fun handle(action: ForwardAction, context: HandlingContext) {
        // Query and document go through unchanged and both may be null; the handler checks
        // neither, and null animation becomes true.
        routerProvider.get().forward(
            query = action.query,
            document = action.document,
            animated = action.animated != false,
            customProps = action.customProps mergeCustomProps context.customProps
        )
    }
}

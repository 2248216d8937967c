/*
 * Returns a new PerformOnParentActionHandler on each call for a PerformOnParentAction, and null
 * for any other action type.
 */
package flex.feature.parentaction

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler

public class PerformOnParentActionHandlerModule : ActionHandlerModule {

    override fun handler(action: Action): ActionHandler<out Action>? = when (action) {
        is PerformOnParentAction -> PerformOnParentActionHandler()
        else -> null
    }
}

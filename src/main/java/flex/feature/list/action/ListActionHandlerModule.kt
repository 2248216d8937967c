/*
 * Resolves any ListAction to the singleton ListActionHandler and returns null for every other
 * action type.
 */
package flex.feature.list.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler

object ListActionHandlerModule : ActionHandlerModule
{
    override fun handler(action: Action): ActionHandler<out Action>? {
        return when (action)
        {
            is ListAction -> ListActionHandler
            else -> null
        }
    }
}

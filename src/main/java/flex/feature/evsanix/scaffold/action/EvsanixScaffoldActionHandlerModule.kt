/*
 * Routes actions to handlers: an UpdateEvsanixScaffoldAction gets a new
 * UpdateEvsanixScaffoldActionHandler on each call, and every other action gets null.
 */
package flex.feature.evsanix.scaffold.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler

/**
 * ActionHandlerModule для модуля EvsanixScaffold.
 */
public class EvsanixScaffoldActionHandlerModule(): ActionHandlerModule {
    override fun handler(action: Action): ActionHandler<out Action>? {
        return when (action) {
            is UpdateEvsanixScaffoldAction -> UpdateEvsanixScaffoldActionHandler()
            else -> null
        }
    }
}

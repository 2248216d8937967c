package flex.actions.factory.handler

import flex.command.CommandChannel
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler

/** Gives the handler of an action, or null for an action it does not handle. */
interface ActionHandlerModule {
    fun handler(action: Action): ActionHandler<out Action>?

    fun handler(action: Action, channel: CommandChannel): ActionHandler<out Action>? = handler(action)
}

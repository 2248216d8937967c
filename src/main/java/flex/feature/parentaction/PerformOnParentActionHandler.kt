/*
 * Handles a PerformOnParentAction by publishing a DispatchOnParent command, carrying its wrapped
 * action and target query, on the context channel; it does nothing else.
 */
package flex.feature.parentaction

import flex.engine.command.DocumentCommand
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

class PerformOnParentActionHandler : ActionHandler<PerformOnParentAction> {

    override fun handle(action: PerformOnParentAction, context: HandlingContext) {
        context.channel.publish(
            DocumentCommand.DispatchOnParent(
                action.action,
                action.targetQuery,
            )
        )
    }
}

/*
 * Handles a ListAction by dispatching each contained action, in list order, through the context's
 * dispatcher with the same context and customProps.
 */
package flex.feature.list.action

import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

object ListActionHandler : ActionHandler<ListAction> {

    override fun handle(action: ListAction, context: HandlingContext) {
        action.actions.forEach {
            // Any exception from one dispatch is caught and dropped, so the remaining actions
            // still run.
            runCatching {
                context.dispatcher.dispatch(it, context.context, context.customProps)
            }
        }
    }
}

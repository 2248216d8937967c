/*
 * Counts dispatches per actionId in a map kept for this handler's lifetime, and forwards the
 * wrapped action only while that count is below maxLimit.
 */
package flex.feature.timed.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext

class LimiterActionHandler : ActionHandler<LimiterAction> {
    private val dispatchedActionsCounters = mutableMapOf<String, Int>()

    override fun handle(action: LimiterAction, context: HandlingContext) {
        val currentDispatchedCount = dispatchedActionsCounters[action.actionId] ?: 0
        // With maxLimit 2, the third call finds count 2 and returns; a maxLimit of zero or less
        // never dispatches.
        if (currentDispatchedCount >= action.maxLimit) {
            return
        }

        dispatchedActionsCounters[action.actionId] = currentDispatchedCount + 1

        context.dispatcher.dispatch(
            action = action.wrappedAction,
            currentContext = context.context,
            customProps = context.customProps,
        )
    }
}

/*
 * Handles a DelayedAction by launching a coroutine in the given scope that waits, then dispatches
 * the wrapped action with the original context and custom props.
 */
package flex.feature.timed.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DelayedActionHandler(private val coroutineScope: CoroutineScope) : ActionHandler<DelayedAction> {
    override fun handle(action: DelayedAction, context: HandlingContext) {
        // Dispatches the wrapped action after the given delay.
        coroutineScope.launch {
            // Each call launches its own coroutine, so every repeated action fires and none are
            // merged.
            delay(action.millis)
            (context.dispatcher).dispatch(
                action.action,
                context.context,
                context.customProps
            )
        }
    }
}

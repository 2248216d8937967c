/*
 * Picks the handler for a timed action by its runtime type, returning null for any other action.
 * Each handler is created lazily on first use and then reused, so throttle and limiter state
 * persists across calls on the same module instance.
 */
package flex.feature.timed.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import kotlinx.coroutines.CoroutineScope

class TimedActionHandlerModule(
    private val coroutineScope: CoroutineScope,
    private val currentTimeProvider: () -> Long,
) : ActionHandlerModule {

    private val debounceActionHandler by lazy {
        DebounceActionHandler(
            coroutineScope = coroutineScope,
        )
    }

    private val delayedActionHandler by lazy {
        DelayedActionHandler(coroutineScope)
    }

    /**
     * Only the throttle handler receives the time provider.
     */
    private val throttleActionHandler by lazy {
        ThrottleActionHandler(currentTimeProvider = currentTimeProvider)
    }

    private val limiterActionHandler by lazy {
        LimiterActionHandler()
    }

    override fun handler(action: Action): ActionHandler<out Action>? {
        return when (action) {
            is DebounceAction -> debounceActionHandler
            is DelayedAction -> delayedActionHandler
            is ThrottleAction -> throttleActionHandler
            is LimiterAction -> limiterActionHandler
            else -> null
        }
    }
}

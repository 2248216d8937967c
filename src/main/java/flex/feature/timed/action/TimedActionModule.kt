/*
 * Registers a new handler per timed action type on the builder; the debounce and delayed handlers
 * share the coroutine scope, and the throttle handler gets the time provider.
 */
package flex.feature.timed.action

import flex.core.factory.api.DocumentEngineBuilder
import kotlinx.coroutines.CoroutineScope

fun DocumentEngineBuilder.addTimedActionHandlers(
    coroutineScope: CoroutineScope,
    currentTimeProvider: () -> Long,
) {
    addActionHandlerModule(
        actionType = DebounceAction::class,
        handler = DebounceActionHandler(
            coroutineScope = coroutineScope,
        ),
    )
    addActionHandlerModule(
        actionType = DelayedAction::class,
        handler = DelayedActionHandler(coroutineScope),
    )

    // Handlers built here keep their own throttle and limiter state, separate from other
    // registrations.
    addActionHandlerModule(
        actionType = ThrottleAction::class,
        handler = ThrottleActionHandler(currentTimeProvider),
    )

    addActionHandlerModule(
        actionType = LimiterAction::class,
        handler = LimiterActionHandler(),
    )
}

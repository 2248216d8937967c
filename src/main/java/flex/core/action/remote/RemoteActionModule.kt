/*
 * Registers a new RemoteActionHandler, built from the given executor and coroutine scope, on the
 * builder for the RemoteAction type.
 */
package flex.core.action.remote

import flex.core.action.remote.executor.ActionExecutor
import flex.core.factory.api.DocumentEngineBuilder
import kotlinx.coroutines.CoroutineScope

public fun DocumentEngineBuilder.addRemoteActionHandler(
    executor: ActionExecutor,
    coroutineScope: CoroutineScope,
) {
    addActionHandlerModule(RemoteAction::class, RemoteActionHandler(executor, coroutineScope))
}

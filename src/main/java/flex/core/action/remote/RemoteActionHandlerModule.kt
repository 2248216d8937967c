/*
 * Returns one shared RemoteActionHandler, built from the given executor and scope, for each
 * RemoteAction; any other action gets null.
 */
package flex.core.action.remote

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.action.remote.executor.ActionExecutor
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import kotlinx.coroutines.CoroutineScope

public class RemoteActionHandlerModule(
    private val executor: ActionExecutor,
    private val coroutineScope: CoroutineScope,
) : ActionHandlerModule {

    override fun handler(action: Action): ActionHandler<out Action>? = when (action) {
        is RemoteAction -> remoteActionHandler
        else -> null
    }

    /**
     * Built on the first RemoteAction lookup, then reused.
     */
    private val remoteActionHandler by lazy { RemoteActionHandler(executor, coroutineScope) }
}

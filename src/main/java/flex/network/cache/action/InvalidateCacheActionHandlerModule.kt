/*
 * Returns a new InvalidateCacheActionHandler for each InvalidateCacheAction, built from the held
 * caching and scope, and null for any other action; each handler thus gets its own supervised
 * scope.
 */
package flex.network.cache.action

import flex.actions.factory.handler.ActionHandlerModule
import flex.core.model.Action
import flex.feature.action.handler.ActionHandler
import flex.network.cache.NetworkCaching
import kotlinx.coroutines.CoroutineScope

class InvalidateCacheActionHandlerModule(
    private val caching: NetworkCaching,
    private val scope: CoroutineScope
) : ActionHandlerModule {
    override fun handler(action: Action): ActionHandler<out Action>? {
        return when (action) {
            is InvalidateCacheAction -> InvalidateCacheActionHandler(caching, scope)
            else -> null
        }
    }
}

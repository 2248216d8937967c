/*
 * Registers an InvalidateCacheActionHandler, built from the given caching and scope, with the
 * engine builder under the InvalidateCacheAction class.
 */
@file:JvmName("InvalidateCacheActionDecoderModuleKt")

package flex.network.cache.action

import flex.core.factory.api.DocumentEngineBuilder
import flex.network.cache.NetworkCaching
import kotlinx.coroutines.CoroutineScope

fun DocumentEngineBuilder.addCacheActions(cachingManager: NetworkCaching, scope: CoroutineScope) {
    addActionHandlerModule(
        InvalidateCacheAction::class,
        InvalidateCacheActionHandler(cachingManager, scope)
    )
}

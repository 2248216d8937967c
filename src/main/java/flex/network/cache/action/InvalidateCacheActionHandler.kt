/*
 * Handles InvalidateCacheAction by deleting the cache entry for the action's path and query items
 * in the background. handle only launches the delete and returns at once. The work runs on the
 * handler's own scope, and any exception it throws reaches handleException, which logs a warning
 * tagged with the invalidate-cache error type instead of propagating.
 */
package flex.network.cache.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.health.ErrorTypes
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.plus
import flex.logger.internal.toOrNull
import flex.network.cache.NetworkCaching
import flex.network.cache.model.RequestNetworkDataModel
import flex.utils.kotlin.io
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class InvalidateCacheActionHandler(
    private val caching: NetworkCaching,
    scope: CoroutineScope
) : ActionHandler<InvalidateCacheAction> {
    companion object {
        const val ERROR_LOCATOR = "InvalidateCacheActionHandler"
    }

    private val logger = FlexLogger(logTags(ERROR_LOCATOR))
    private val handler = CoroutineExceptionHandler { context, exception ->
        handleException(context, exception)
    }
    /**
     * Adding SupervisorJob() replaces the caller's Job, so this scope is not cancelled along with
     * the caller's scope, and one failed delete does not cancel the others; io dispatch keeps the
     * delete off the calling thread.
     */
    private val scope = CoroutineScope(scope.coroutineContext + SupervisorJob() + Dispatchers.io() + handler)

    private fun handleException(context: CoroutineContext, exception: Throwable) {
        val errorType = ErrorTypes.INVALIDATE_CACHE_FAILED.type
        val causeContext = logContext(
            "locator" to ERROR_LOCATOR,
            "cause" to exception,
            toOrNull("description", exception.message)
        )
        logger.warning("InvalidateCacheActionHandler delete failed", errorType, causeContext)
    }

    override fun handle(action: InvalidateCacheAction, context: HandlingContext) {
        scope.launch {
            caching.delete(RequestNetworkDataModel(action.path, action.queryItems))
        }
    }
}

/*
 * Runs prefetch actions in the background. handle launches a coroutine on a private scope and asks
 * the document loader to prefetch the action's query, passing its force and useCache flags, then
 * returns at once. Failures other than cancellation are logged as faults with the query path and
 * cause. Anything that still escapes the coroutine reaches the exception handler.
 */
package flex.feature.prefetch.document.action

import flex.feature.action.handler.ActionHandler
import flex.feature.action.handler.HandlingContext
import flex.health.ErrorTypes
import flex.loader.DocumentLoader
import flex.logger.FlexLogger
import flex.logger.LogContextValue
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.plus
import flex.utils.kotlin.io
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

internal class PrefetchDocumentActionHandler(
    private val documentLoader: DocumentLoader,
    coroutineScope: CoroutineScope
) : ActionHandler<PrefetchDocumentAction> {

    private val logger = FlexLogger(logTags("PrefetchDocumentActionHandler"))

    private val handler = CoroutineExceptionHandler { context, error ->
        handleException(
            context,
            error
        )
    }
    /**
     * Builds on the caller's context, so when that context holds a Job, launched prefetches are
     * its children and stop when that scope is cancelled. Adding the handler last means it
     * replaces any handler already in that context.
     */
    private val scope = CoroutineScope(coroutineScope.coroutineContext + Dispatchers.io() + handler)

    /**
     * The map is wrapped in Lazy, so it is only built when read.
     */
    private fun formatLogContext(action: PrefetchDocumentAction): Lazy<Map<String, LogContextValue>> {
        return logContext(
            "query" to action.query.path
        )
    }

    // Logs failures that escape the prefetch coroutine.
    private fun handleException(context: CoroutineContext, error: Throwable) {
        logger.fault(
            ErrorTypes.PREFETCH_DOCUMENT_ACTION_EXECUTION_FAILED.type,
            "Prefetch failed"
        )
    }

    override fun handle(
        action: PrefetchDocumentAction,
        context: HandlingContext
    ) {
        scope.launch {
            try {
                documentLoader.prefetchDocument(
                    action.query,
                    action.force,
                    action.useCache
                )
            } catch (error: Throwable) {
                // Cancellation is rethrown so the coroutine stops normally and it is not reported
                // as a failed prefetch.
                if (error is CancellationException) throw error
                // The fault carries the query path plus the thrown error under "cause".
                logger.fault(
                    ErrorTypes.PREFETCH_DOCUMENT_ACTION_EXECUTION_FAILED.type,
                    "Prefetch failed",
                    formatLogContext(action) + logContext("cause" to error)
                )
            }
        }
    }

}

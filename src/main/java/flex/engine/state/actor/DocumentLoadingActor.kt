package flex.engine.state.actor

import actor.Actor
import flex.core.velocity.CachingVelocityMonitoring
import flex.engine.EngineContext
import flex.engine.document.DocumentErrorHandler
import flex.engine.state.DocumentState
import flex.engine.state.event.DocumentLoadingEvent
import flex.engine.state.event.DocumentPrefetchRequestedEvent
import flex.loader.DocumentFetchCancelled
import flex.loader.DocumentFetchError
import flex.loader.DocumentFetchExtendedResult
import flex.loader.DocumentFetchOutput
import flex.loader.DocumentFetchResult
import flex.loader.DocumentLoader
import flex.network.retry.NetworkLossRetryPolicy
import flex.tag.TagRegistry
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import postprocessing.PostProcessor
import store.Event
import store.Store

/**
 * Loads the document a loading start asks for, on the computation dispatcher, and reports how it
 * ended. A new start cancels the load in flight; a result that comes back after the state has
 * moved on to another epoch is stale and dropped. A network failure is retried as the retry
 * policy says, and the error handler hears of each retry and of its success.
 */
class DocumentLoadingActor(
    val engineContext: EngineContext,
    private val documentLoader: DocumentLoader,
    private val tagRegistry: TagRegistry,
    private val coroutineScope: CoroutineScope,
    private val computationDispatcher: CoroutineDispatcher,
    private val postProcessors: List<PostProcessor>,
    private val networkLossRetryPolicy: NetworkLossRetryPolicy,
    private val velocityMonitoring: CachingVelocityMonitoring,
    private val documentErrorHandler: DocumentErrorHandler?,
) : Actor {

    private var loading: Job? = null
    private var startedEpoch: Any? = null

    override suspend fun apply(store: Store, event: Event) {
        when (event) {
            is DocumentLoadingEvent.Started -> startLoading(store, event)
            is DocumentPrefetchRequestedEvent -> coroutineScope.launch(computationDispatcher) {
                documentLoader.prefetchDocument(event.query, event.force, event.useCache, registry = tagRegistry)
            }
            else -> Unit
        }
    }

    private fun startLoading(store: Store, event: DocumentLoadingEvent.Started) {
        val state = store.state as DocumentState
        // The state the start led to: a start that changed nothing continues the load in flight.
        val query = when (state) {
            is DocumentState.Loading -> state.query
            is DocumentState.Refreshing -> state.query
            else -> return
        }
        // A start overtaken by another before it was acted on is not loaded.
        if (query != event.query) return
        if (loading?.isActive == true && state.epoch == startedEpoch) return
        val epoch = state.epoch
        startedEpoch = epoch
        loading?.cancel()
        loading = coroutineScope.launch {
            val output = try {
                withContext(computationDispatcher) { fetch(event, refresh = state is DocumentState.Refreshing) }
            } catch (e: CancellationException) {
                return@launch
            }
            if ((store.state as DocumentState).epoch != epoch) return@launch
            store.dispatch(
                when (output) {
                    is DocumentFetchResult -> DocumentLoadingEvent.Finished(event.query, process(event, output))
                    is DocumentFetchExtendedResult -> DocumentLoadingEvent.Finished(event.query, process(event, output.result))
                    is DocumentFetchError -> DocumentLoadingEvent.Failed(event.query, output.cause)
                    is DocumentFetchCancelled -> DocumentLoadingEvent.Cancelled(event.query, output.cause)
                }
            )
        }
    }

    private suspend fun fetch(event: DocumentLoadingEvent.Started, refresh: Boolean): DocumentFetchOutput {
        var retries = 0
        while (true) {
            val output = documentLoader.fetchDocument(event.query, event.preview, refresh, useDocumentCache = true, registry = tagRegistry)
            val retryable = output is DocumentFetchError && output.cause is IOException
            if (!retryable || retries >= networkLossRetryPolicy.maxRetryCount) {
                if (retries > 0 && !retryable) documentErrorHandler?.handleDocumentRetrySuccess(event.query)
                return output
            }
            documentErrorHandler?.handleDocumentCaughtRetryableError(event.query, (output as DocumentFetchError).cause)
            retries++
            delay(networkLossRetryPolicy.retryDelaySeconds * 1000L)
        }
    }

    private fun process(event: DocumentLoadingEvent.Started, result: DocumentFetchResult) =
        postProcessors.fold(result) { current, processor -> processor.process(event.query, current) }
}

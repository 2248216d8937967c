package flex.engine.state.actor

import actor.Actor
import flex.core.velocity.CachingVelocityMonitoring
import flex.engine.EngineContext
import flex.engine.document.DocumentErrorHandler
import flex.core.model.OpaqueData
import flex.core.query.DocumentQuery
import flex.engine.state.DocumentState
import flex.engine.state.actor.internal.DocumentLoadKey
import flex.engine.state.event.DocumentLoadPortionEvent
import flex.engine.state.event.DocumentLoadingEvent
import flex.engine.state.event.PortionLoadingEvent
import flex.engine.state.selector.selectDocument
import flex.engine.state.event.DocumentPrefetchRequestedEvent
import flex.loader.DocumentFetchCancelled
import flex.loader.DocumentFetchError
import flex.loader.DocumentFetchExtendedResult
import flex.loader.DocumentFetchOutput
import flex.loader.DocumentFetchResult
import flex.loader.DocumentLoader
import flex.network.retry.NetworkLossRetryPolicy
import flex.tag.TagRegistry
import flex.utils.kotlin.RepeatableTaskResult
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import patcher.DocumentPatcher
import postprocessing.PostProcessor
import store.Event
import store.Store

/**
 * Loads the document a loading start asks for, on the computation dispatcher, and reports how it
 * ended. A new start cancels the load in flight; a result that comes back after the state has
 * moved on to another epoch is stale and dropped. A network failure is retried as the retry
 * policy says, and the error handler hears of each retry and of its success.
 * A portion (DocumentLoadPortionEvent) is loaded beside the document, one at a time per query and
 * portion params (a second ask cancels the first): the patchers apply it to the document shown, and
 * a portion that still fails after the retries is applied as their error (onRepeatFailed).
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
    val documentPatchers: List<DocumentPatcher> = emptyList(),
) : Actor {

    val dispatcher: CoroutineDispatcher get() = computationDispatcher

    private var loading: Job? = null
    private var startedEpoch: Any? = null
    private val portions = ConcurrentHashMap<DocumentLoadKey, Job>()

    override suspend fun apply(store: Store, event: Event) {
        when (event) {
            is DocumentLoadingEvent.Started -> startLoading(store, event)
            is DocumentLoadPortionEvent -> loadPortion(store, event)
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
                withContext(computationDispatcher) { fetch(event, state) }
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

    /** A refresh has the document shown to fall back on offline, unless the start gave one. */
    private suspend fun fetch(event: DocumentLoadingEvent.Started, state: DocumentState): DocumentFetchOutput {
        val refresh = state is DocumentState.Refreshing
        val offlineDocument = event.preview ?: selectDocument(state).takeIf { refresh }
        return repeatOnNetworkLoss(event.query) {
            documentLoader.fetchDocument(event.query, offlineDocument, refresh, useDocumentCache = true, registry = tagRegistry)
        }.output
    }

    private suspend fun repeatOnNetworkLoss(query: DocumentQuery, task: suspend () -> DocumentFetchOutput): RepeatableTaskResult<DocumentFetchOutput> {
        var retries = 0
        while (true) {
            val output = task()
            val retryable = output is DocumentFetchError && output.cause is IOException
            if (!retryable || retries >= networkLossRetryPolicy.maxRetryCount) {
                if (retries > 0 && (output is DocumentFetchResult || output is DocumentFetchExtendedResult)) documentErrorHandler?.handleDocumentRetrySuccess(query)
                return RepeatableTaskResult(output, retries)
            }
            documentErrorHandler?.handleDocumentCaughtRetryableError(query, (output as DocumentFetchError).cause)
            retries++
            delay(networkLossRetryPolicy.retryDelaySeconds * 1000L)
        }
    }

    private fun loadPortion(store: Store, event: DocumentLoadPortionEvent) {
        val key = DocumentLoadKey(event.query, event.portionParams)
        portions.remove(key)?.cancel()
        store.dispatch(PortionLoadingEvent.Started(event.query, event.portionParams))
        val job = coroutineScope.launch(start = CoroutineStart.LAZY) {
            val repeat = try {
                withContext(computationDispatcher) {
                    repeatOnNetworkLoss(event.query) {
                        documentLoader.fetchPortion(event.query, event.portionParams, event.context ?: OpaqueData.EMPTY, event.patchParams)
                    }
                }
            } catch (e: CancellationException) {
                notifyPortionCancelled(store, event.query, event.portionParams, DocumentFetchCancelled(e))
                return@launch
            }
            val result = when (val output = repeat.output) {
                is DocumentFetchResult -> output
                is DocumentFetchExtendedResult -> output.result
                is DocumentFetchCancelled -> return@launch notifyPortionCancelled(store, event.query, event.portionParams, output)
                is DocumentFetchError -> return@launch onRepeatFailed(store, event.query, event.portionParams, this@DocumentLoadingActor, event.patchParams, repeat)
            }
            val current = selectDocument(store.state as DocumentState)
            val modified = modifyFetchOutput(current, this@DocumentLoadingActor, event.query, listOf(event.patchParams), result)
            notifyPortionFinished(store, event.query, event.portionParams, result, modified.document)
        }
        portions[key] = job
        job.invokeOnCompletion { portions.remove(key, job) }
        job.start()
    }

    private fun process(event: DocumentLoadingEvent.Started, result: DocumentFetchResult) =
        postProcessors.fold(result) { current, processor -> processor.process(event.query, current) }
}

/*
 * Turns document lifecycle events into the next immutable DocumentState, moving between the Idle,
 * Loading, Refreshing, Rendered and Failed variants. reduce picks a handler by event type, and
 * each handler branches on the current variant: it either returns the state unchanged or builds a
 * new one. Most transitions advance the epoch, which lets onDocumentStateRestored use isNewerThan
 * to drop a restored snapshot that is older than the live state. A load is expected to arrive as
 * Started followed by Finished or Failed. Those two reuse the epoch that Started already advanced,
 * and both are ignored once the state has been reset to Idle.
 */
package flex.engine.state.reducer

import store.Event
import store.Reducer

import flex.core.query.DocumentQuery
import flex.engine.issue.DocumentErrorIssueMapper
import flex.engine.model.DocumentActionsCallbacksConfig
import flex.engine.model.DocumentEpoch
import flex.engine.model.DocumentError
import flex.engine.model.DocumentErrorIssueType
import flex.engine.model.RenderedDocumentOrigin
import flex.engine.state.DocumentState
import flex.engine.state.event.DocumentContentChangedEvent
import flex.engine.state.event.DocumentLoadingEvent
import flex.engine.state.event.DocumentOriginChangedEvent
import flex.engine.state.event.DocumentResetRequestedEvent
import flex.engine.state.event.DocumentScaffoldChangedEvent
import flex.engine.state.event.DocumentStateRestoredEvent
import flex.engine.state.event.PortionLoadingEvent
import flex.loader.DocumentFetchResult
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver

/**
 * issueMapper is optional, and when it is null every failure is classified as
 * DocumentErrorIssueType.UNKNOWN.
 */
internal class DocumentReducer(
    private val issueMapper: DocumentErrorIssueMapper? = null,
) : Reducer<DocumentState>, LogContextReceiver {

    /**
     * Fixed to FlexLogger.empty, because the constructor takes no logger and nothing here
     * reassigns it.
     */
    override val logger: FlexLogger = FlexLogger.empty

    /**
     * Events this reducer does not know return the same state instance, so the reducer can receive
     * every event in the store without effect.
     */
    override fun reduce(state: DocumentState, event: Event): DocumentState {
        return when(event) {
            is DocumentOriginChangedEvent -> onOriginChanged(state, event)
            is DocumentContentChangedEvent -> onContentChanged(state, event)
            is DocumentScaffoldChangedEvent -> onScaffoldChanged(state, event)
            is DocumentLoadingEvent.Started -> onLoadingStarted(state, event)
            is DocumentLoadingEvent.Finished -> onLoadingFinished(state, event)
            is DocumentLoadingEvent.Failed -> onLoadingFailed(state, event)
            is DocumentResetRequestedEvent -> onResetDocument(state)
            is PortionLoadingEvent.Finished -> onPortionLoadingFinished(state, event)
            is DocumentStateRestoredEvent -> onDocumentStateRestored(state, event)
            else -> state
        }
    }

    /**
     * Reset keeps the epoch and the query but drops lastDocument and any preview or error. The
     * epoch is not advanced here, so the next Started moves it on from the same value.
     */
    private fun onResetDocument(state: DocumentState): DocumentState {
        return when(state) {
            is DocumentState.Idle -> state
            is DocumentState.Loading -> DocumentState.Idle(
                epoch = state.epoch,
                query = state.query,
            )
            is DocumentState.Refreshing -> DocumentState.Idle(
                epoch = state.epoch,
                query = state.query,
            )
            is DocumentState.Rendered -> DocumentState.Idle(
                epoch = state.epoch,
                query = state.query,
            )
            is DocumentState.Failed -> DocumentState.Idle(
                epoch = state.epoch,
                query = state.query,
            )
        }
    }

    private fun onLoadingFailed(
        state: DocumentState,
        event: DocumentLoadingEvent.Failed,
    ): DocumentState {
        // Idle ignores a late failure, for example one arriving after a reset. From Loading the
        // epoch is kept because Started already advanced it, while the other variants advance it.
        // lastDocument is carried over so a later Started on the same path can become Refreshing.
        return when (state) {
            is DocumentState.Idle -> state
            is DocumentState.Loading -> newFailedState(event, nextEpoch = state.epoch, lastDocument = state.lastDocument)
            is DocumentState.Rendered -> newFailedState(event, nextEpoch = state.epoch.next(), lastDocument = state.lastDocument)
            is DocumentState.Refreshing -> newFailedState(event, nextEpoch = state.epoch.next(), lastDocument = state.lastDocument)
            is DocumentState.Failed -> newFailedState(event, nextEpoch = state.epoch.next(), lastDocument = state.lastDocument)
        }
    }

    private fun newFailedState(
        failed: DocumentLoadingEvent.Failed,
        nextEpoch: DocumentEpoch,
        lastDocument: DocumentFetchResult?,
    ): DocumentState.Failed {
        // The query comes from the failure event, not from the current state. errorType is the
        // exception's simple class name, or an empty string for an anonymous class whose
        // simpleName is null.
        return DocumentState.Failed(
            epoch = nextEpoch,
            lastDocument = lastDocument,
            query = failed.query,
            error = DocumentError(
                errorType = failed.error::class.simpleName ?: "",
                message = failed.error.message,
                type = issueMapper?.map(failed.error) ?: DocumentErrorIssueType.UNKNOWN,
            )
        )
    }

    private fun onLoadingStarted(
        state: DocumentState,
        event: DocumentLoadingEvent.Started,
    ): DocumentState {
        // From Idle with a null epoch the first load gets DocumentEpoch.initial, otherwise
        // epoch.next(). lastDocument is cleared because Idle holds none.
        return when (state) {
            is DocumentState.Idle -> DocumentState.Loading(
                epoch = state.epoch?.next() ?: DocumentEpoch.initial,
                lastDocument = null,
                query = event.query,
                preview = event.preview,
            )
            is DocumentState.Refreshing -> {
                // Only the path is compared, so a Started event for the same path with other query
                // differences leaves the refresh running unchanged.
                if (state.query.path != event.query.path) {
                    DocumentState.Loading(
                        epoch = state.epoch.next(),
                        lastDocument = state.lastDocument,
                        query = event.query,
                        preview = event.preview,
                    )
                } else {
                    state
                }
            }
            is DocumentState.Loading -> {
                // Unlike the other branches, this compares the whole query. Same path with
                // different parameters restarts the load with a new epoch and keeps lastDocument
                // and the other copied fields.
                if (state.query != event.query) {
                    state.copy(epoch = state.epoch.next(), query = event.query, preview = event.preview)
                } else {
                    state
                }
            }
            is DocumentState.Failed -> {
                // Example: a Failed state for path "a" that still holds a document, followed by
                // Started for "a", gives Refreshing over the old document. Started for "b", or a
                // Failed state with no document, gives Loading instead.
                if (state.query.path == event.query.path && state.lastDocument != null) {
                    DocumentState.Refreshing(
                        epoch = state.epoch.next(),
                        lastDocument = state.lastDocument,
                        query = event.query,
                        preview = event.preview,
                    )
                } else {
                    DocumentState.Loading(
                        epoch = state.epoch.next(),
                        lastDocument = state.lastDocument,
                        query = event.query,
                        preview = event.preview,
                    )
                }
            }
            is DocumentState.Rendered -> {
                // The query here is nullable; a null query never matches the event's path, so the
                // transition is always to Loading.
                if (state.query?.path != event.query.path) {
                    DocumentState.Loading(
                        epoch = state.epoch.next(),
                        lastDocument = state.lastDocument,
                        query = event.query,
                        preview = event.preview,
                    )
                } else {
                    DocumentState.Refreshing(
                        epoch = state.epoch.next(),
                        lastDocument = state.lastDocument,
                        query = event.query,
                        preview = event.preview,
                    )
                }
            }
        }
    }

    /**
     * A Finished event that arrives while Idle, for example after a reset, is dropped. From
     * Loading the epoch is kept because Started already advanced it.
     */
    private fun onLoadingFinished(
        state: DocumentState,
        event: DocumentLoadingEvent.Finished,
    ): DocumentState {
        return when (state) {
            is DocumentState.Idle -> state
            is DocumentState.Loading -> newLoadedState(event, nextEpoch = state.epoch)
            is DocumentState.Refreshing -> newLoadedState(event, nextEpoch = state.epoch.next())
            is DocumentState.Rendered -> newLoadedState(event, nextEpoch = state.epoch.next())
            is DocumentState.Failed -> newLoadedState(event, nextEpoch = state.epoch.next())
        }
    }

    private fun newLoadedState(
        finished: DocumentLoadingEvent.Finished,
        nextEpoch: DocumentEpoch,
    ): DocumentState.Rendered {
        // A redirect in the fetch result replaces the requested query, so Rendered records the
        // final location. Both callback configs are ALL_DISABLED for a plain load.
        return DocumentState.Rendered(
            epoch = nextEpoch,
            lastDocument = finished.documentFetchResult,
            query = finished.documentFetchResult.redirect ?: finished.query,
            previousLifecycleCallbacksConfig = DocumentActionsCallbacksConfig.ALL_DISABLED,
            actionCallbacksConfig = DocumentActionsCallbacksConfig.ALL_DISABLED,
        )
    }

    private fun onContentChanged(
        state: DocumentState,
        event: DocumentContentChangedEvent,
    ): DocumentState {
        // Only Rendered has a document to patch; the new content replaces the old one inside a
        // copied lastDocument and the epoch is advanced. The other variants ignore the event.
        return when (state) {
            is DocumentState.Idle -> state
            is DocumentState.Loading -> state
            is DocumentState.Refreshing -> state
            is DocumentState.Rendered -> state.copy(
                epoch = state.epoch.next(),
                lastDocument = state.lastDocument.copy(
                    document = state.lastDocument.document.copy(
                        content = event.content,
                    ),
                ),
            )
            is DocumentState.Failed -> state
        }
    }

    private fun onScaffoldChanged(
        state: DocumentState,
        event: DocumentScaffoldChangedEvent,
    ): DocumentState {
        // Same rule as onContentChanged, but it swaps the scaffold instead of the content.
        return when (state) {
            is DocumentState.Idle -> state
            is DocumentState.Loading -> state
            is DocumentState.Refreshing -> state
            is DocumentState.Rendered -> state.copy(
                epoch = state.epoch.next(),
                lastDocument = state.lastDocument.copy(
                    document = state.lastDocument.document.copy(
                        scaffold = event.scaffold,
                    ),
                ),
            )
            is DocumentState.Failed -> state
        }
    }

    private fun onOriginChanged(
        state: DocumentState,
        event: DocumentOriginChangedEvent,
    ): DocumentState {
        val origin = event.origin
        // Origins that are not RenderedDocumentOrigin leave the state untouched.
        return if (origin is RenderedDocumentOrigin) {
            onOriginChangedToRendered(
                state = state,
                targetQuery = origin.targetQuery,
                documentResult = origin.render,
                documentLifecycleCallbacksConfig = origin.documentLifecycleCallbacksConfig,
                previousDocumentLifecycleCallbacksConfig = origin.previousDocumentActionsCallbacksConfig,
            )
        } else {
            state
        }
    }

    private fun onOriginChangedToRendered(
        state: DocumentState,
        targetQuery: DocumentQuery,
        documentResult: DocumentFetchResult,
        documentLifecycleCallbacksConfig: DocumentActionsCallbacksConfig,
        previousDocumentLifecycleCallbacksConfig: DocumentActionsCallbacksConfig,
    ): DocumentState {
        // Every variant becomes Rendered with the origin's document. Only Idle with a null epoch
        // starts from DocumentEpoch.initial; every other case uses epoch.next().
        return when (state) {
            is DocumentState.Failed -> newRenderedState(
                documentResult = documentResult,
                targetQuery = targetQuery,
                nextEpoch = state.epoch.next(),
                documentLifecycleCallbacksConfig = documentLifecycleCallbacksConfig,
                previousDocumentLifecycleCallbacksConfig = previousDocumentLifecycleCallbacksConfig,
            )
            is DocumentState.Idle -> newRenderedState(
                documentResult = documentResult,
                targetQuery = targetQuery,
                nextEpoch = state.epoch?.next() ?: DocumentEpoch.initial,
                documentLifecycleCallbacksConfig = documentLifecycleCallbacksConfig,
                previousDocumentLifecycleCallbacksConfig = previousDocumentLifecycleCallbacksConfig,
            )
            is DocumentState.Refreshing -> newRenderedState(
                documentResult = documentResult,
                targetQuery = targetQuery,
                nextEpoch = state.epoch.next(),
                documentLifecycleCallbacksConfig = documentLifecycleCallbacksConfig,
                previousDocumentLifecycleCallbacksConfig = previousDocumentLifecycleCallbacksConfig,
            )
            is DocumentState.Loading -> newRenderedState(
                documentResult = documentResult,
                targetQuery = targetQuery,
                nextEpoch = state.epoch.next(),
                documentLifecycleCallbacksConfig = documentLifecycleCallbacksConfig,
                previousDocumentLifecycleCallbacksConfig = previousDocumentLifecycleCallbacksConfig,
            )
            is DocumentState.Rendered -> newRenderedState(
                documentResult = documentResult,
                targetQuery = targetQuery,
                nextEpoch = state.epoch.next(),
                documentLifecycleCallbacksConfig = documentLifecycleCallbacksConfig,
                previousDocumentLifecycleCallbacksConfig = previousDocumentLifecycleCallbacksConfig,
            )
        }
    }

    private fun newRenderedState(
        documentResult: DocumentFetchResult,
        targetQuery: DocumentQuery,
        nextEpoch: DocumentEpoch,
        documentLifecycleCallbacksConfig: DocumentActionsCallbacksConfig,
        previousDocumentLifecycleCallbacksConfig: DocumentActionsCallbacksConfig,
    ): DocumentState.Rendered {
        // Unlike newLoadedState, the callback configs come from the origin and the query is the
        // target query as given, with no redirect lookup.
        return DocumentState.Rendered(
            epoch = nextEpoch,
            lastDocument = documentResult,
            query = targetQuery,
            previousLifecycleCallbacksConfig = previousDocumentLifecycleCallbacksConfig,
            actionCallbacksConfig = documentLifecycleCallbacksConfig,
        )
    }

    private fun onPortionLoadingFinished(
        state: DocumentState,
        event: PortionLoadingEvent.Finished,
    ): DocumentState {
        // Replaces whatever the current state is with Rendered, regardless of variant. The epoch
        // is advanced, or set to initial when the current one is null, and both callback configs
        // are disabled.
        return DocumentState.Rendered(
            epoch = state.epoch?.next() ?: DocumentEpoch.initial,
            lastDocument = event.documentFetchResult,
            query = event.query,
            previousLifecycleCallbacksConfig = DocumentActionsCallbacksConfig.ALL_DISABLED,
            actionCallbacksConfig = DocumentActionsCallbacksConfig.ALL_DISABLED,
        )
    }

    private fun onDocumentStateRestored(
        state: DocumentState,
        event: DocumentStateRestoredEvent,
    ): DocumentState {
        return when {
            // The current state is more recent than the restored one, so the restored one is ignored
            state.isNewerThan(event.restoredState) -> state
            // apply sets isRestored on the restored instance itself and returns that same object
            // as the new state.
            event.restoredState is DocumentState.RestoredStatusAware -> event.restoredState.apply {
                isRestored = true
            }
            else -> event.restoredState
        }
    }
}

/*
 * Mirrors document and portion loading events from the store into two sinks: the DocumentTracker
 * and the DocumentEventSender. apply routes each of the eight loading event classes to a private
 * handler. Each handler first calls the tracker, wrapped through tryShareLogContext, and then
 * sends the corresponding tracker event. Every tracker call receives the current tags from
 * TagRegistry, read while the event is handled. Of the sent events, only the document Finished and
 * Failed ones carry tags.
 */
package flex.engine.state.actor

import actor.Actor
import store.Event
import store.Store
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.EngineContext
import flex.engine.event.tracker.DocumentEventSender
import flex.engine.event.tracker.documentEvents.DocumentLoadingEvent as TrackerDocumentLoadingEvent
import flex.engine.state.event.DocumentLoadingEvent
import flex.engine.state.event.PortionLoadingEvent
import flex.engine.tracker.DocumentTracker
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver
import flex.logger.internal.tryShareLogContext
import flex.tag.TagRegistry

class TrackingActor(
    private val context: EngineContext,
    private val tracker: DocumentTracker,
    private val tagRegistry: TagRegistry,
    private val documentEventSender: DocumentEventSender
) : Actor, LogContextReceiver {

    override val logger: FlexLogger = FlexLogger.empty

    /**
     * Takes the query and preview unpacked rather than the whole event. The preview document may
     * be null and is passed on only to the tracker.
     */
    private fun onDocumentLoadingStarted(query: DocumentQuery, preview: Document?) {
        tryShareLogContext(tracker)
            .onDocumentLoadingStarted(
                context,
                query,
                tagRegistry.getTags(),
                preview
            )
        // The sent Started event carries just the context and query, with no tags or preview.
        documentEventSender.send(TrackerDocumentLoadingEvent.Started(context, query))
    }

    private fun onDocumentLoadingFinished(event: DocumentLoadingEvent.Finished) {
        // Tags are read once and reused, so the tracker and the sent event see the same tag set
        // even if the registry changes between calls.
        val tags = tagRegistry.getTags()
        tryShareLogContext(tracker).onDocumentLoadingFinished(
            context,
            event.query,
            event.documentFetchResult,
            tags
        )
        // The sent event gets only the document, while the tracker above receives the whole fetch
        // result.
        documentEventSender.send(
            TrackerDocumentLoadingEvent.Finished(
                context,
                event.query,
                event.documentFetchResult.document,
                tags
            )
        )
    }

    private fun onDocumentLoadingFailedEvent(event: DocumentLoadingEvent.Failed) {
        // As in the finished handler, a single tag read is shared by both sinks.
        val tags = tagRegistry.getTags()
        tryShareLogContext(tracker).onDocumentLoadingFailed(
            context,
            event.query,
            event.error,
            tags
        )
        documentEventSender.send(
            TrackerDocumentLoadingEvent.Failed(
                context,
                event.query,
                event.error,
                tags
            )
        )
    }

    /**
     * The cancellation cause reaches only the tracker. The sent event holds just the context and
     * query.
     */
    private fun onDocumentLoadingCancelled(event: DocumentLoadingEvent.Cancelled) {
        tryShareLogContext(tracker).onDocumentLoadingCancelled(
            context,
            event.query,
            tagRegistry.getTags(),
            event.cause
        )
        documentEventSender.send(TrackerDocumentLoadingEvent.Cancelled(context, event.query))
    }

    /**
     * Portion handlers pass the PortionParams through so each portion can be told apart. Here tags
     * reach only the tracker.
     */
    private fun onPortionLoadingStarted(event: PortionLoadingEvent.Started) {
        tryShareLogContext(tracker).onPortionLoadingStarted(
            context,
            event.query,
            event.portionParams,
            tagRegistry.getTags()
        )
        documentEventSender.send(
            TrackerDocumentLoadingEvent.PortionStarted(
                context,
                event.query,
                event.portionParams
            )
        )
    }

    /**
     * Only the document is taken from the fetch result, and it goes to both sinks.
     */
    private fun onPortionLoadingFinished(event: PortionLoadingEvent.Finished) {
        tryShareLogContext(tracker).onPortionLoadingFinished(
            context,
            event.query,
            event.portionParams,
            event.documentFetchResult.document,
            tagRegistry.getTags()
        )
        documentEventSender.send(
            TrackerDocumentLoadingEvent.PortionFinished(
                context,
                event.query,
                event.portionParams,
                event.documentFetchResult.document
            )
        )
    }

    /**
     * The error from the Failed event is forwarded unchanged to both the tracker and the sent
     * PortionFailed event.
     */
    private fun onPortionLoadingFailedEvent(event: PortionLoadingEvent.Failed) {
        tryShareLogContext(tracker).onPortionLoadingFailed(
            context,
            query = event.query,
            event.portionParams,
            event.error,
            tagRegistry.getTags()
        )
        documentEventSender.send(
            TrackerDocumentLoadingEvent.PortionFailed(
                context,
                event.query,
                event.portionParams,
                event.error
            )
        )
    }

    /**
     * As with a document cancellation, the cause and tags go to the tracker only.
     */
    private fun onPortionLoadingCancelled(event: PortionLoadingEvent.Cancelled) {
        tryShareLogContext(tracker).onPortionLoadingCancelled(
            context,
            query = event.query,
            event.portionParams,
            tagRegistry.getTags(),
            event.cause
        )
        documentEventSender.send(
            TrackerDocumentLoadingEvent.PortionCancelled(
                context,
                event.query,
                event.portionParams
            )
        )
    }

    /**
     * Events outside these eight classes match no branch and cause no effect. The store is never
     * read or dispatched to.
     */
    override suspend fun apply(store: Store, event: Event) {
        when (event) {
            is DocumentLoadingEvent.Started -> onDocumentLoadingStarted(event.query, event.preview)
            is DocumentLoadingEvent.Finished -> onDocumentLoadingFinished(event)
            is DocumentLoadingEvent.Failed -> onDocumentLoadingFailedEvent(event)
            is DocumentLoadingEvent.Cancelled -> onDocumentLoadingCancelled(event)
            is PortionLoadingEvent.Started -> onPortionLoadingStarted(event)
            is PortionLoadingEvent.Finished -> onPortionLoadingFinished(event)
            is PortionLoadingEvent.Failed -> onPortionLoadingFailedEvent(event)
            is PortionLoadingEvent.Cancelled -> onPortionLoadingCancelled(event)
        }
    }
}

/*
 * Routes failed document loads to the injected DocumentErrorHandler and ignores every other store
 * event.
 */
package flex.engine.state.actor

import actor.Actor
import store.Event
import store.Store
import flex.engine.document.DocumentErrorHandler
import flex.engine.state.event.DocumentLoadingEvent
import flex.logger.FlexLogger
import flex.logger.internal.LogContextReceiver

class DocumentHealthActor(private val documentErrorHandler: DocumentErrorHandler): Actor, LogContextReceiver {

    override val logger: FlexLogger = FlexLogger.Companion.empty

    private fun onDocumentLoadingFailed(event: DocumentLoadingEvent.Failed) {
        // The query goes to the handler together with the error, so it can tell which request
        // failed.
        documentErrorHandler.handleDocumentLoadingError(event.query, event.error)
    }

    /**
     * This actor never reads or dispatches to the store. It only reacts to
     * DocumentLoadingEvent.Failed.
     */
    override suspend fun apply(store: Store, event: Event) {
        when(event) {
            is DocumentLoadingEvent.Failed -> onDocumentLoadingFailed(event)
            else -> {}
        }
    }
}

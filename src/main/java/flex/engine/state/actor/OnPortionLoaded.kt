/*
 * Converts a portion's fetch output into the matching PortionLoadingEvent and dispatches it to the
 * store.
 */
package flex.engine.state.actor

import store.Store
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.state.event.PortionLoadingEvent
import flex.loader.DocumentFetchCancelled
import flex.loader.DocumentFetchOutput
import flex.loader.DocumentFetchResult
import flex.loader.PortionParams

internal fun notifyPortionFinished(
    store: Store,
    query: DocumentQuery,
    portionParams: PortionParams,
    output: DocumentFetchOutput,
    patchedDocument: Document,
) {
    // The output must be a DocumentFetchResult, or the cast throws ClassCastException. The
    // caller's patched document replaces the fetched one, and the other result fields are kept.
    val event = PortionLoadingEvent.Finished(
        query = query,
        portionParams = portionParams,
        documentFetchResult = (output as DocumentFetchResult).copy(document = patchedDocument)
    )
    store.dispatch(event)
}

internal fun notifyPortionCancelled(
    store: Store,
    query: DocumentQuery,
    portionParams: PortionParams,
    output: DocumentFetchOutput,
) {
    // Here the output must be a DocumentFetchCancelled. Only its cause is forwarded, alongside the
    // query and portion params.
    store.dispatch(
        PortionLoadingEvent.Cancelled(
            query = query,
            portionParams = portionParams,
            cause = (output as DocumentFetchCancelled).cause,
        )
    )
}

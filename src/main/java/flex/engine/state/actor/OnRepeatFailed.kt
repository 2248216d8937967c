/*
 * Handles a repeated portion fetch whose final output is an error. It first reports the failure to
 * the store. Then, if a document is already held in state, it patches that document with the error
 * and republishes it as the rendered origin.
 */
package flex.engine.state.actor

import store.Store
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.engine.model.RenderedDocumentOrigin
import flex.engine.state.DocumentState
import flex.engine.state.actor.internal.patchDocumentError
import flex.engine.state.event.DocumentOriginChangedEvent
import flex.engine.state.event.PortionLoadingEvent
import flex.engine.state.selector.selectDocumentFetchResult
import flex.loader.DocumentFetchError
import flex.loader.DocumentFetchOutput
import flex.loader.PortionParams
import flex.utils.kotlin.RepeatableTaskResult

internal suspend fun onRepeatFailed(
    store: Store,
    query: DocumentQuery,
    params: PortionParams,
    actor: DocumentLoadingActor,
    patchParams: PatchParams,
    repeat: RepeatableTaskResult<DocumentFetchOutput>,
) {
    // The snapshot is taken before any dispatch, so it shows the document as it was before the
    // Failed event.
    val currentDocumentRs = selectDocumentFetchResult(store.state as DocumentState)
    val error = repeat.output
    // A success or cancellation output returns here without dispatching anything.
    if (error !is DocumentFetchError) return

    store.dispatch(PortionLoadingEvent.Failed(query, params, error.cause))

    // With no earlier fetch result there is nothing to patch, so only the Failed event is emitted.
    if (currentDocumentRs == null) return
    val commandChannel = actor.engineContext.commandChannel
    val document = patchDocumentError(
        query = query,
        document = currentDocumentRs.document,
        throwable = error.cause,
        patchers = actor.documentPatchers,
        patchParams = listOf(patchParams),
        dispatcher = actor.dispatcher,
        commandChannel = commandChannel,
    )
    // Only the document field of the stored fetch result is replaced, and the query is paired with
    // it as the new origin.
    store.dispatch(
        DocumentOriginChangedEvent(
            RenderedDocumentOrigin(
                currentDocumentRs.copy(document = document),
                query
            )
        )
    )
}

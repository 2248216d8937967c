package flex.engine.state.actor.internal

import flex.command.CommandChannel
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import patcher.DocumentPatcher

/**
 * Applies each patch params in order, through every patcher in order, starting from [resultDocument]:
 * each patcher gets what the one before it gave. Without patchers the result is [resultDocument].
 */
internal suspend fun patchDocument(
    currentDocument: Document,
    newDocument: Document,
    resultDocument: Document,
    patchers: List<DocumentPatcher>,
    patchParams: List<PatchParams>,
    dispatcher: CoroutineDispatcher,
    commandChannel: CommandChannel,
): Document = withContext(dispatcher) {
    patchParams.fold(resultDocument) { document, params ->
        patchers.fold(document) { patched, patcher -> patcher.patch(commandChannel, params, currentDocument, newDocument, patched) }
    }
}

/** Lets each patcher apply a failed load of [query] to [document], in the same order as [patchDocument]. */
internal suspend fun patchDocumentError(
    query: DocumentQuery,
    document: Document,
    throwable: Throwable,
    patchers: List<DocumentPatcher>,
    patchParams: List<PatchParams>,
    dispatcher: CoroutineDispatcher,
    commandChannel: CommandChannel,
): Document = withContext(dispatcher) {
    patchParams.fold(document) { current, params ->
        patchers.fold(current) { patched, patcher -> patcher.onError(commandChannel, query, params, patched, throwable) }
    }
}

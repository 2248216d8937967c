/*
 * Runs the loading actor's document patchers over a freshly fetched result and returns that result
 * with the patched document swapped in. Patch params supplied by the caller are applied together
 * with one DocumentModifyPatchParams built for the query.
 */
package flex.engine.state.actor

import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.engine.patcher.DocumentModifyPatchParams
import flex.engine.state.actor.internal.patchDocument
import flex.loader.DocumentFetchResult

internal suspend fun modifyFetchOutput(
    currentDocument: Document?,
    actor: DocumentLoadingActor,
    query: DocumentQuery,
    patchParams: List<PatchParams>,
    result: DocumentFetchResult,
): DocumentFetchResult {
    val resultDocument = result.document
    // On a first load currentDocument is null, so the fetched document fills the first argument as
    // well as the other two.
    val document = currentDocument ?: resultDocument
    val patchers = actor.documentPatchers
    val defaultPatches = listOf(DocumentModifyPatchParams(query))
    // The caller's params come first and the default modify params come last.
    val patches = patchParams + defaultPatches
    val dispatcher = actor.dispatcher
    val context = actor.engineContext

    val commandChannel = context.commandChannel
    val modifiedDocument =
        patchDocument(document, resultDocument, resultDocument, patchers, patches, dispatcher, commandChannel)
    // copy keeps every field of the fetch result except document.
    return result.copy(document = modifiedDocument)
}

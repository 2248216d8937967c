/*
 * Fills in missing div data on the new document's scaffold from the current document's scaffold
 * during a patch. patch only acts when the params are EvsanixScaffoldPatchParams and both
 * scaffolds are EvsanixScaffold. It returns resultDocument unchanged when all four new views
 * already carry div data. Otherwise it rebuilds the scaffold view by view through mergeSnippet.
 * onError swallows the failure and hands back the document it was given.
 */
package flex.feature.evsanix.scaffold.patcher

import flex.command.CommandChannel
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.model.Scaffold
import flex.core.query.DocumentQuery
import flex.feature.evsanix.scaffold.EvsanixScaffold
import flex.section.evsanix.EvsanixSnippet
import patcher.DocumentPatcher

/**
 * Fills div data missing from the new scaffold's snippets with the current scaffold's, only for
 * EvsanixScaffoldPatchParams.
 */
class EvsanixScaffoldDocumentPatcher : DocumentPatcher {

    /**
     * The throwable, query and channel are ignored; the caller gets the same document back.
     */
    override suspend fun onError(
        channel: CommandChannel,
        query: DocumentQuery,
        params: PatchParams,
        document: Document,
        e: Throwable
    ): Document {
        return document
    }

    override suspend fun patch(
        channel: CommandChannel,
        params: PatchParams,
        currentDocument: Document,
        newDocument: Document,
        resultDocument: Document
    ): Document {
        // Any other patch kind passes resultDocument through untouched.
        if (params !is EvsanixScaffoldPatchParams) return resultDocument

        // Both scaffolds must be EvsanixScaffold, otherwise nothing is merged.
        val newScaffold = newDocument.scaffold as? EvsanixScaffold ?: return resultDocument
        val currentScaffold = currentDocument.scaffold as? EvsanixScaffold ?: return resultDocument

        // Nothing to merge when every snippet of the new scaffold already carries its div data
        if (
            newScaffold.topView?.divData != null &&
            newScaffold.bottomView?.divData != null &&
            newScaffold.overlayView?.divData != null &&
            newScaffold.backgroundView?.divData != null
        ) {
            // A null view fails this check too, because the safe call yields null, so that case
            // goes on to the merge.
            return resultDocument
        }

        // The scaffold is rebuilt from newScaffold, so any scaffold already in resultDocument is
        // replaced, and every field except the four views comes from the new scaffold.
        return resultDocument.copy(
            scaffold = newScaffold.copy(
                topView = mergeSnippet(
                    newDocumentSnippet = newScaffold.topView,
                    currentDocumentSnippet = currentScaffold.topView
                ),
                bottomView = mergeSnippet(
                    newDocumentSnippet = newScaffold.bottomView,
                    currentDocumentSnippet = currentScaffold.bottomView
                ),
                overlayView = mergeSnippet(
                    newDocumentSnippet = newScaffold.overlayView,
                    currentDocumentSnippet = currentScaffold.overlayView
                ),
                backgroundView = mergeSnippet(
                    newDocumentSnippet = newScaffold.backgroundView,
                    currentDocumentSnippet = currentScaffold.backgroundView
                )
            )
        )
    }

    // Keeps the new snippet, taking its missing div data from the current one
    private fun mergeSnippet(
        newDocumentSnippet: EvsanixSnippet?,
        currentDocumentSnippet: EvsanixSnippet?
    ): EvsanixSnippet? {
        // For example, a new topView with null divData and a current topView holding D gives the
        // new snippet copied with D. If the current view also lacks div data, the result stays
        // null.
        if (newDocumentSnippet?.divData != null) return newDocumentSnippet
        // A view missing from the new scaffold stays null, because the safe call skips copy and
        // the current snippet is never brought in.
        return newDocumentSnippet?.copy(divData = currentDocumentSnippet?.divData)
    }
}

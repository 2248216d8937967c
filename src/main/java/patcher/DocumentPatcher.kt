package patcher

import flex.command.CommandChannel
import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery

/** Applies a loaded part to the document shown, or the part's failure to it. */
interface DocumentPatcher {
    suspend fun patch(channel: CommandChannel, params: PatchParams, currentDocument: Document, newDocument: Document, resultDocument: Document): Document

    suspend fun onError(channel: CommandChannel, query: DocumentQuery, params: PatchParams, document: Document, e: Throwable): Document
}

/*
 * Returns the last fetched document kept in the state, or null when no fetch result is stored.
 */
package flex.engine.state.selector

import flex.core.model.Document
import flex.engine.state.DocumentState
import flex.loader.DocumentFetchResult

fun selectDocument(state: DocumentState): Document? {
    return selectDocumentFetchResult(state)?.document
}

fun selectDocumentFetchResult(state: DocumentState): DocumentFetchResult? = state.lastDocument

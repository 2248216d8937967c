/*
 * Starts parser creation for the query and document in the given scope, passing the logger's
 * context id when set, and returns the Deferred.
 */
package flex.core.loader.network

import flex.core.model.Document
import flex.core.query.DocumentQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal fun DocumentService.parserDeferred(scope: CoroutineScope, query: DocumentQuery, document: Document) =
    scope.async {
        parserFactory.createDocumentParser(query, document, logger.logContextId?.rawValue)
    }

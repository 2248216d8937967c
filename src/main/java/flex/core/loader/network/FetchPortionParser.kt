/*
 * Builds a parser for the query from the service's factory, passing null as the second argument.
 */
package flex.core.loader.network

import flex.core.query.DocumentQuery

internal fun DocumentService.fetchPortionParser(query: DocumentQuery) =
    parserFactory.createDocumentParser(query, null)

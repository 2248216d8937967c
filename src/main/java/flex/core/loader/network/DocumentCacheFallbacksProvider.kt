/*
 * Declares a source of fallback fetch results for a query; Empty never supplies one and always
 * returns null.
 */
package flex.core.loader.network

import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchResult
import flex.loader.DocumentResponse

internal interface DocumentCacheFallbacksProvider {

    fun getFallbackForQuery(
        query: DocumentQuery,
        block: DocumentResponse.() -> DocumentQuery
    ): DocumentFetchResult?

    object Empty : DocumentCacheFallbacksProvider {
        override fun getFallbackForQuery(query: DocumentQuery, block: DocumentResponse.() -> DocumentQuery) = null
    }
}

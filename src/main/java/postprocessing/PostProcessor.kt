package postprocessing

import flex.core.query.DocumentQuery
import flex.loader.DocumentFetchResult

/** Changes a fetched document before it is shown. */
fun interface PostProcessor {
    fun process(query: DocumentQuery, result: DocumentFetchResult): DocumentFetchResult
}

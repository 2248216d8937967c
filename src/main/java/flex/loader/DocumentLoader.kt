/*
 * Declares the suspending contract for loading whole documents, prefetching them and fetching
 * portions. An implementer must supply only three members: the six-parameter fetchDocument,
 * fetchPortion and the five-parameter prefetchDocument. The overloads that take extra flags have
 * default bodies that drop those flags and delegate to the base members. So
 * previewReferencedParts, mayBePreview and skipPartCache only have an effect where an
 * implementation overrides the overload that takes them.
 */
package flex.loader

import flex.core.model.Document
import flex.core.model.OpaqueData
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.tag.TagRegistry

interface DocumentLoader {

    /**
     * Abstract; offlineDocument may be null, and the default registry is a new TagRegistry built
     * on each call.
     */
    suspend fun fetchDocument(query: DocumentQuery,
                              offlineDocument: Document?,

                              refreshDocument: Boolean,
                              useDocumentCache: Boolean,
                              skipDocumentCache: Boolean = false,
                              registry: TagRegistry = TagRegistry(),
    ): DocumentFetchOutput

    /**
     * The default drops previewReferencedParts and delegates to the six-parameter overload, so the
     * flag does nothing unless this is overridden.
     */
    suspend fun fetchDocument(query: DocumentQuery,
                              offlineDocument: Document?,

                              refreshDocument: Boolean,
                              useDocumentCache: Boolean,
                              skipDocumentCache: Boolean = false,
                              registry: TagRegistry = TagRegistry(),
                              previewReferencedParts: Boolean = false,
    ): DocumentFetchOutput = fetchDocument(query, offlineDocument, refreshDocument, useDocumentCache,
        skipDocumentCache, registry)

    /**
     * Abstract; patchParams may be null, and the result is a PortionFetchOutput rather than a
     * DocumentFetchOutput.
     */
    suspend fun fetchPortion(portionPath: DocumentQuery,
                             portionParams: PortionParams,
                             data: OpaqueData,
                             patchParams: PatchParams?): PortionFetchOutput

    /**
     * Abstract prefetch; unlike fetchDocument, it takes no offline document.
     */
    suspend fun prefetchDocument(query: DocumentQuery,
                                 refreshDocument: Boolean,
                                 useDocumentCache: Boolean,
                                 skipDocumentCache: Boolean = false,
                                 registry: TagRegistry = TagRegistry(),
    ): DocumentFetchOutput

    /**
     * The default discards mayBePreview and forwards every other argument to the five-parameter
     * prefetch.
     */
    suspend fun prefetchDocument(query: DocumentQuery,
                                 refreshDocument: Boolean,
                                 useDocumentCache: Boolean,
                                 skipDocumentCache: Boolean = false,
                                 registry: TagRegistry = TagRegistry(),
                                 mayBePreview: Boolean = false,
    ): DocumentFetchOutput = prefetchDocument(query, refreshDocument, useDocumentCache, skipDocumentCache, registry)

    // skipPartCache is not forwarded; skipDocumentCache is passed on
    suspend fun prefetchDocument(query: DocumentQuery,
                                 refreshDocument: Boolean,
                                 useDocumentCache: Boolean,
                                 skipDocumentCache: Boolean,
                                 skipPartCache: Boolean = false,
                                 registry: TagRegistry = TagRegistry(),
                                 mayBePreview: Boolean = false,
    ): DocumentFetchOutput = prefetchDocument(query, refreshDocument, useDocumentCache, skipDocumentCache, registry)
}

package flex.loader

import flex.core.model.Document
import flex.core.query.DocumentQuery

/** A fetched document: where it came from, the query the server redirected to, how long it is fresh. */
data class DocumentFetchResult(
    val document: Document,
    val origin: DocumentFetchOrigin = DocumentFetchOrigin.Network,
    val redirect: DocumentQuery? = null,
    val lifetime: DocumentLifetime = DocumentLifetime.Unspecified,
    val staleIfError: Boolean = false,
    val screenIsBroken: Boolean = false,
) : DocumentFetchOutput()

/** What a portion fetch gives: a result, an error or a cancellation, as for a document. */
typealias PortionFetchOutput = DocumentFetchOutput

/*
 * A single-method conversion from Document to DocumentFetchResult; the default just wraps the
 * document.
 */
package flex.engine.document

import flex.core.model.Document
import flex.loader.DocumentFetchResult

/**
 * Преобразование объекта [Document] в [DocumentFetchResult].
 */
fun interface DocumentConverter {

    fun convert(document: Document): DocumentFetchResult
}

fun defaultDocumentConverter(): DocumentConverter {
    return DocumentConverter { document -> DocumentFetchResult(document) }
}

/*
 * Pairs a loaded document with an optional redirect query; sharedData is read from the document
 * once, when the response is built.
 */
package flex.loader

import flex.core.model.Document
import flex.core.model.HasShared
import flex.core.model.SharedData
import flex.core.query.DocumentQuery

data class DocumentResponse(val document: Document, val redirect: DocumentQuery? = null) : HasShared {
    override val sharedData = document.shared
}

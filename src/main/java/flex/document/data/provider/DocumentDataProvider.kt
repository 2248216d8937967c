package flex.document.data.provider

import flex.core.model.Document
import wn.l

interface DocumentDataProvider {
    /**
     * Called with a document; returns an l built from it.
     */
    fun provide(document: Document): l
}

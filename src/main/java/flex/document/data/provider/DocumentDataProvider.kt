package flex.document.data.provider

import flex.core.model.Document
import kotlinx.serialization.json.JsonElement

interface DocumentDataProvider {
    /**
     * Called with the document shown (null before one is); returns the key and the value (null for
     * none) that requests send back under it.
     */
    fun provide(document: Document?): Pair<String, JsonElement?>
}

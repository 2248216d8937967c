package flex.feature.navigation.fragments

import engine.DocumentEngineCreator
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.feature.document.fragment.DocumentFragment

/** Makes the page of a screen that navigation opens, its engine from [documentEngineCreator]. */
class DocumentEngineFragmentFactory(private val documentEngineCreator: DocumentEngineCreator) {
    fun create(query: DocumentQuery?, document: Document?): DocumentFragment =
        DocumentFragment.newInstance(query, document).also { it.engineCreator = documentEngineCreator }
}

package flex.feature.navigation.fragments

import engine.DocumentEngineCreator
import flex.core.model.Document
import flex.core.query.DocumentQuery

/** Makes a popup of a screen at the bottom of the window, [defaultHeight] of it high (all of it when null). */
class DocumentEngineBottomSheetFragmentFactory(private val documentEngineCreator: DocumentEngineCreator) {
    fun create(query: DocumentQuery?, document: Document?, closeOnTapOutside: Boolean, dimBackground: Boolean, defaultHeight: Float?): DocumentEngineDialogFragment =
        DocumentEngineDialogFragment.newInstance(query, document, closeOnTapOutside, dimBackground, defaultHeight ?: 1f).also { it.engineCreator = documentEngineCreator }
}

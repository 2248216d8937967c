/*
 * Creates a full-screen DocumentEngineDialogFragment and attaches the engine creator. It passes a
 * null height, so the height key is never set and the dialog keeps its default gravity and full
 * display height.
 */
package flex.feature.navigation.fragments

import engine.DocumentEngineCreator
import flex.core.model.Document
import flex.core.query.DocumentQuery

/** Makes a full-screen popup of a screen. */
class DocumentEngineDialogFragmentFactory(private val documentEngineCreator: DocumentEngineCreator) {
    fun create(query: DocumentQuery?, document: Document?, closeOnTapOutside: Boolean, dimBackground: Boolean): DocumentEngineDialogFragment =
        DocumentEngineDialogFragment.newInstance(query, document, closeOnTapOutside, dimBackground, null).also { it.engineCreator = documentEngineCreator }
}

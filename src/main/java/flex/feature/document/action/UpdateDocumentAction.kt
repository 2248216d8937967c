/*
 * Serializable action that carries the Document to be updated.
 */
package flex.feature.document.action

import flex.core.model.Action
import flex.core.model.Document
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class UpdateDocumentAction(@Contextual val document: Document) : Action()

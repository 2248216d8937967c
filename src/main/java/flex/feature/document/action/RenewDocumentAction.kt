package flex.feature.document.action

import flex.core.model.Action
import flex.core.model.Document
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** Replaces the document shown, with its actions' callbacks off. */
@Serializable
data class RenewDocumentAction(@Contextual val document: Document) : Action()

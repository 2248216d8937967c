package flex.engine.model

import flex.core.model.Document
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery

/**
 * Origin of a [Document] obtained by a [DocumentQuery]
 *
 * @property query [DocumentQuery] associated with [Document]
 * @property preview [Document] preview
 * @property isForce `true` if [Document] should be loaded forcefully
 * @property patchParams patch parameters of the [Document]
 */
public data class QueriedDocumentOrigin(
    val query: DocumentQuery,
    val preview: Document?,
    val isForce: Boolean,
    val patchParams: List<PatchParams> = emptyList()
) : DocumentOrigin

/*
 * Serializable action asking to navigate forward, to a document query or a document itself.
 */
package flex.feature.navigation.action

import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ql.CustomProps

@Serializable
data class ForwardAction(
    @Contextual
    val query: DocumentQuery?,
    @Contextual
    val document: Document?,
    val animated: Boolean?,
    val customProps: CustomProps = CustomProps.EMPTY
) : Action()

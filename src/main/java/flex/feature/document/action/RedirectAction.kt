/*
 * Serializable action carrying a query to load and an optional ready document; both fields use
 * contextual serializers.
 */
package flex.feature.document.action

import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class RedirectAction(
    @Contextual val query: DocumentQuery,
    @Contextual val document: Document? = null,
) : Action()

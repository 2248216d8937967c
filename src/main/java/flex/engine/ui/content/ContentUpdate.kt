/*
 * Carries one render request: content, query, shared and opaque data, epoch and a refreshing flag.
 */
package flex.engine.ui.content

import flex.core.model.Content
import flex.core.model.OpaqueData
import flex.core.model.SharedData
import flex.core.query.DocumentQuery

class ContentUpdate(
    val epoch: Int,
    val query: DocumentQuery,
    val content: Content,
    val shared: SharedData,
    val context: OpaqueData,
    val refreshing: Boolean,
)

/*
 * Pairs a section with its controller's context and an optional query for error handling.
 */
package flex.engine.section.feeder

import flex.core.action.DocumentContext
import flex.core.model.Section
import flex.core.query.DocumentQuery

internal data class ContextualSection(
        val query: DocumentQuery?,
        val section: Section,
        val context: DocumentContext
)

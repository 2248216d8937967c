/*
 * Pairs a document query with its portion parameters as a value-compared key.
 */
package flex.engine.state.actor.internal

import flex.core.query.DocumentQuery
import flex.loader.PortionParams

internal data class DocumentLoadKey(
    val documentQuery: DocumentQuery,
    val portionParams: PortionParams
)

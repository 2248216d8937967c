/*
 * Actor event bundling patch parameters, a query, portion parameters and optional opaque context.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.core.model.OpaqueData
import flex.core.model.PatchParams
import flex.core.query.DocumentQuery
import flex.loader.PortionParams

/**
 * Being a data class, two events with equal fields compare equal.
 */
internal data class DocumentLoadPortionEvent(
    val patchParams: PatchParams,
    val query: DocumentQuery,
    val portionParams: PortionParams,
    val context: OpaqueData?
) : ActorEvent

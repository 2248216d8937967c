/*
 * Actor event requesting a prefetch for a query, with force and useCache flags.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.core.query.DocumentQuery

internal data class DocumentPrefetchRequestedEvent(
    val query: DocumentQuery,
    val force: Boolean,
    val useCache: Boolean
) : ActorEvent

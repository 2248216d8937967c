/*
 * Sealed root of loading events; every one carries the DocumentQuery being loaded.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.core.query.DocumentQuery

internal sealed interface LoadingEvent : ActorEvent {
    val query: DocumentQuery
}

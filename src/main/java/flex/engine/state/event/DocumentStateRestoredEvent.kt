/*
 * Actor event carrying a whole DocumentState to restore, compared by value.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.engine.state.DocumentState

internal data class DocumentStateRestoredEvent(
    val restoredState: DocumentState
) : ActorEvent

/*
 * Actor event carrying a new Scaffold; a data class gives value equality.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.core.model.Scaffold

internal data class DocumentScaffoldChangedEvent(
    val scaffold: Scaffold
) : ActorEvent

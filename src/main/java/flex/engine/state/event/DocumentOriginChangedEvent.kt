/*
 * Actor event announcing a new DocumentOrigin; a data class gives value equality.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.engine.model.DocumentOrigin

internal data class DocumentOriginChangedEvent(
    val origin: DocumentOrigin
) : ActorEvent

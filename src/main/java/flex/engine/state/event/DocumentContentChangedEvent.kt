/*
 * Actor event carrying new Content; as a plain class it compares by identity.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.core.model.Content

internal class DocumentContentChangedEvent(
    val content: Content
) : ActorEvent

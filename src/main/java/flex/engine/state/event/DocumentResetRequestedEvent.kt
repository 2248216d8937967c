/*
 * Payload-free actor event; as an object, all uses share one instance.
 */
package flex.engine.state.event

import actor.ActorEvent

internal object DocumentResetRequestedEvent : ActorEvent

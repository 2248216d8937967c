/*
 * Actor event requesting a reload, with an error-retry flag and patch parameters.
 */
package flex.engine.state.event

import actor.ActorEvent

import flex.core.model.PatchParams

internal data class DocumentReloadRequestedEvent(
    val retryAfterError: Boolean,
    val patchParams: List<PatchParams>
) : ActorEvent

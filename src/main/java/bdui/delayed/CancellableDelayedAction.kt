package bdui.delayed

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

/** Dispatches [DelayedActionParams.action] after [DelayedActionParams.delay] ms, unless replaced by one with the same label. */
@Serializable(with = CancellableDelayedActionSerializer::class)
internal class CancellableDelayedAction(val params: DelayedActionParams) : Action2

@Serializable
internal class DelayedActionParams(val delay: Long, val label: String, val action: ActionTarget)

internal val DelayedActionParamsSerializer get() = DelayedActionParams.serializer()

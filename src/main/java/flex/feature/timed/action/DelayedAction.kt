package flex.feature.timed.action

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** Runs its action after millis. */
@Serializable
data class DelayedAction(
    @Contextual val action: Action,
    val millis: Long,
) : Action()

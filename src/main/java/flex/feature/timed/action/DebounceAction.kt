package flex.feature.timed.action

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Wraps another [action] so that if it was already called before, the new one delays the execution of the action, the
 * last action from the sequence is executed.
 *
 * Can have custom [debounceId] per given debounce. If it is null, the [action] is used for debouncing.
 */
@Serializable
data class DebounceAction(
    val debounceId: String?,
    val debounceMillis: Long,
    @Contextual
    val action: Action
) : Action()

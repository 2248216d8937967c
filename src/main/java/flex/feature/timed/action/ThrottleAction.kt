/*
 * Wraps an action with a throttle window in milliseconds and an optional grouping id.
 */
package flex.feature.timed.action

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class ThrottleAction(
    @Contextual
    val action: Action,
    val throttleMillis: Long,
    val actionId: String?
) : Action()

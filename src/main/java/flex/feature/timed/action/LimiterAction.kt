/*
 * Wraps another action so it is dispatched at most maxLimit times per actionId.
 */
package flex.feature.timed.action

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class LimiterAction(
    @Contextual
    val wrappedAction: Action,
    val maxLimit: Int,
    val actionId: String,
) : Action()

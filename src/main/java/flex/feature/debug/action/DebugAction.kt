/*
 * An Action that carries a type, a required message and optional details.
 */
package flex.feature.debug.action

import flex.core.model.Action
import kotlinx.serialization.Serializable

@Serializable
data class DebugAction(
    val type: String?,
    val message: String,
    val details: String?
) : Action()

/*
 * A serializable action naming a target action and screenId, with optional onFail and
 * onScreenNotFound targets that default to null.
 */
package app.model.config

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

@Serializable
data class ExecuteFlexActionOnScreenAction internal constructor(
    val action: ActionTarget,
    val screenId: String,
    val onFail: ActionTarget? = null,
    val onScreenNotFound: ActionTarget? = null
) : Action2

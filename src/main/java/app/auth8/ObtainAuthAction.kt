package app.auth8

import app.torvoza.Action2
import app.torvoza.ActionTarget
import kotlinx.serialization.Serializable

/**
 * Immutable BDUI action. Has no reference to any delegate, handler or Android dependency.
 */
@Serializable
internal data class ObtainAuthAction(
    val id: String,
    val token: String,
    val customVariableName: String? = null,
    val onError: ActionTarget? = null,
    val onSuccess: ActionTarget? = null,
) : Action2

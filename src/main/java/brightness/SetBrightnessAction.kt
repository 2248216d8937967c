/*
 * Serializable action carrying a target brightness; null requests restoring the saved brightness.
 */
package brightness

import app.torvoza.Action2
import kotlinx.serialization.Serializable

@Serializable
internal data class SetBrightnessAction(
    val value: Float? = null
) : Action2 {
    companion object
}

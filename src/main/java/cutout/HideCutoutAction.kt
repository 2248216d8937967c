/*
 * Serializable action that hides the cutout on viewId, animated over animationDurationMs, which
 * defaults to 300.
 */
package cutout

import app.torvoza.Action
import kotlinx.serialization.Serializable

@Serializable
data class HideCutoutAction(
    val viewId: String,
    val animationDurationMs: Long = 300,
    val animationType: String? = null
) : Action

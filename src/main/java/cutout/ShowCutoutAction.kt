package cutout

import app.torvoza.Action
import kotlinx.serialization.Serializable

/**
 * Action для показа cutout элемента
 */
@Serializable
data class ShowCutoutAction(
    val viewId: String,
    val animationDurationMs: Long = 300,
    val animationType: String? = null,
    val shadowColor: String? = null,
    val shadowOffsetX: Float = 0f,
    val shadowOffsetY: Float = 0f,
    val shadowOpacity: Float = 1f,
    val shadowRadius: Float = 0f,
    val shadowSpread: Float = 0f
) : Action

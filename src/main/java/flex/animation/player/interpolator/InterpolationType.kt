/*
 * Easing curves for serialized data; each SerialName is the exact string expected in input.
 */
package flex.animation.player.interpolator

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class InterpolationType {
    @SerialName("linear")
    Linear,

    @SerialName("easeIn")
    EaseIn,

    @SerialName("easeOut")
    EaseOut,

    @SerialName("easeInOut")
    EaseInOut
}

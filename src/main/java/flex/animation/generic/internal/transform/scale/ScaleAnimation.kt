/*
 * Holds the parsed settings of a scale animation: timing, interpolation type, and the scale start
 * and end values.
 */
package flex.animation.generic.internal.transform.scale

import flex.animation.player.interpolator.InterpolationType
import flex.core.model.Animation

data class ScaleAnimation(
    val type: String,
    val duration: Long,
    val delay: Long,
    val interpolator: InterpolationType,
    val scale: ScaleAnimationSettings
) : Animation()

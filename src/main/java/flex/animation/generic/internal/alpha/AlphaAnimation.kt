/*
 * Holds the timing, interpolation type and alpha start and end values for one alpha sub-animation.
 */
package flex.animation.generic.internal.alpha

import flex.animation.player.interpolator.InterpolationType
import flex.core.model.Animation

internal data class AlphaAnimation(
    val type: String,
    val duration: Long,
    val delay: Long,
    val interpolator: InterpolationType,
    val alpha: AlphaAnimationSettings
) : Animation()

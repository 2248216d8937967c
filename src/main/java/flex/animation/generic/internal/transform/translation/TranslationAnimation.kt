/*
 * Holds the parsed settings of a translation animation: timing, interpolation type, and the start
 * and end points.
 */
package flex.animation.generic.internal.transform.translation

import flex.animation.player.interpolator.InterpolationType
import flex.core.model.Animation

data class TranslationAnimation(
    val type: String,
    val duration: Long,
    val delay: Long,
    val interpolator: InterpolationType,
    val translation: TranslationAnimationSettings
) : Animation()

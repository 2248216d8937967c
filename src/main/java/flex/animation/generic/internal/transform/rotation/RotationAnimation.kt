/*
 * Carries one rotation animation's type, its duration and delay in milliseconds, its interpolation
 * kind and its start and end angles.
 */
package flex.animation.generic.internal.transform.rotation

import flex.animation.player.interpolator.InterpolationType
import flex.core.model.Animation

internal data class RotationAnimation(
    val type: String,
    val duration: Long,
    val delay: Long,
    val interpolator: InterpolationType,
    val rotation: RotationAnimationSettings
) : Animation()

package flex.animation.generic

import flex.animation.generic.internal.alpha.AlphaAnimationSettings
import flex.animation.generic.internal.transform.TransformAnimationSettings
import flex.animation.player.interpolator.InterpolationType
import flex.core.model.Animation
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * Generic animation model with support of different chains, that can be configured by:
 *
 * - alpha: configuration for alpha-animation, can be found in `alpha` field
 * - transform: configuration for transforms animation, can be found in `transform` field
 * - onComplete: configure call another animation after animation complete, can be found in `onComplete` field
 *
 * Note, that you can configure all animations on the same time without any problem
 */
@Serializable
data class GenericAnimation(
    val type: String,
    val duration: Long,
    val delay: Long,
    val interpolator: InterpolationType,
    val alpha: AlphaAnimationSettings? = null,
    val transform: TransformAnimationSettings? = null,
    val onComplete: @Contextual Animation? = null
) : Animation()

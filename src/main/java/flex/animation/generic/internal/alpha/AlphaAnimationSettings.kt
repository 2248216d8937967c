package flex.animation.generic.internal.alpha

import kotlinx.serialization.Serializable

/** The view's alpha from [start] to [end]. */
@Serializable
data class AlphaAnimationSettings(val start: Float, val end: Float)

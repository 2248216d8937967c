package flex.animation.generic.internal.transform.scale

import flex.animation.generic.internal.transform.Point
import kotlinx.serialization.Serializable

/** The view's scale (x and y) from [start] to [end]. */
@Serializable
data class ScaleAnimationSettings(val start: Point, val end: Point)

package flex.animation.generic.internal.transform

import kotlinx.serialization.Serializable

/** A pair of x and y values of a transform. */
@Serializable
data class Point(val x: Float, val y: Float)

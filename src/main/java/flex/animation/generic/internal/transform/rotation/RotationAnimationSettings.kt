/*
 * Holds the start and end angles of a rotation, in degrees as View.ROTATION uses them. Equality
 * and hashing are based on both angles.
 */
package flex.animation.generic.internal.transform.rotation

import kotlinx.serialization.Serializable

@Serializable
class RotationAnimationSettings(
    val startAngle: Float,
    val endAngle: Float
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as RotationAnimationSettings
        return startAngle == other.startAngle && endAngle == other.endAngle
    }

    /**
     * Weighting the start angle by 31 makes swapped pairs, such as 0 to 90 versus 90 to 0, hash
     * differently.
     */
    override fun hashCode(): Int = 31 * startAngle.hashCode() + endAngle.hashCode()

    override fun toString(): String =
        "RotationAnimationSettings(startAngle=$startAngle, endAngle=$endAngle)"
}

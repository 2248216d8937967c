/*
 * Pairs the start and end Point of a translation so that kotlinx.serialization can serialize it,
 * and gives the pair value equality, hashing and text in the manner of a data class.
 */
package flex.animation.generic.internal.transform.translation

import flex.animation.generic.internal.transform.Point
import kotlinx.serialization.Serializable

@Serializable
class TranslationAnimationSettings(
    val start: Point,
    val end: Point
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TranslationAnimationSettings

        if (start != other.start) return false
        if (end != other.end) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start.hashCode()
        // Multiplying by 31 mixes both fields, so swapping start and end usually changes the hash.
        result = 31 * result + end.hashCode()
        return result
    }

    override fun toString(): String = "TranslationAnimationSettings(start=$start, end=$end)"
}

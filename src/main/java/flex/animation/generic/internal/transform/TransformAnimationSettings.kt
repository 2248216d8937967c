/*
 * Holds the optional translation, scale and rotation settings of a transform animation, read
 * through kotlinx.serialization, where a null part means that setting is absent. Equality and
 * hashing compare all three parts by value, so two instances match when each part is equal or both
 * are null.
 */
package flex.animation.generic.internal.transform

import flex.animation.generic.internal.transform.rotation.RotationAnimationSettings
import flex.animation.generic.internal.transform.scale.ScaleAnimationSettings
import flex.animation.generic.internal.transform.translation.TranslationAnimationSettings
import kotlinx.serialization.Serializable

@Serializable
class TransformAnimationSettings(
    val translation: TranslationAnimationSettings? = null,
    val scale: ScaleAnimationSettings? = null,
    val rotation: RotationAnimationSettings? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact runtime classes means a subclass instance never equals a plain one.
        if (javaClass != other?.javaClass) return false
        other as TransformAnimationSettings
        if (translation != other.translation) return false
        if (scale != other.scale) return false
        if (rotation != other.rotation) return false
        return true
    }

    override fun hashCode(): Int {
        // A null part contributes 0, which keeps hashCode consistent with equals when parts are
        // absent.
        var result = translation?.hashCode() ?: 0
        result = 31 * result + (scale?.hashCode() ?: 0)
        result = 31 * result + (rotation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "TransformAnimationSettings(translation=$translation, scale=$scale, rotation=$rotation)"
}

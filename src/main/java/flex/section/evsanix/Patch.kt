/*
 * Wraps a nullable EquableDivPatchData for kotlinx serialization through a contextual serializer,
 * comparing wrappers only by the patch they hold.
 */
package flex.section.evsanix

import flex.extension.evsanix.EquableDivPatchData
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class Patch(@Contextual val patch: EquableDivPatchData?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Patch

        if (patch != other.patch) return false

        return true
    }

    override fun hashCode(): Int {
        // A null patch hashes to 0, which keeps two null-patch wrappers consistent with equals.
        return patch?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "Patch(patch=$patch)"
    }
}

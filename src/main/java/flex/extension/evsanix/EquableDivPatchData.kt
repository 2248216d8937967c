/*
 * Pairs a parsed DivPatch with its source JSON.
 */
package flex.extension.evsanix

import com.yandex.div2.DivPatch
import kotlinx.serialization.json.JsonObject

data class EquableDivPatchData(
    val patch: DivPatch,
    val source: JsonObject,
) {
    /**
     * Equality and hashCode use only source, so two patches parsed from equal JSON compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EquableDivPatchData) return false

        return source == other.source
    }

    override fun hashCode(): Int {
        return source.hashCode()
    }
}

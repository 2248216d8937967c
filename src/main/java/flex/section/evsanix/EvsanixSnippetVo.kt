/*
 * Holds a snippet's id, its request key data and its DivDataTag as a value object, building
 * equality, hash and string form field by field from those three.
 */
package flex.section.evsanix

import com.yandex.div.DivDataTag
import flex.extension.evsanix.EquableDivData as RequestKey

class EvsanixSnippetVo(
    val id: String,
    val data: RequestKey,
    val divDataTag: DivDataTag
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class must match, so an instance of a subclass never equals an instance of
        // this class.
        if (javaClass != other?.javaClass) return false

        other as EvsanixSnippetVo

        if (id != other.id) return false
        if (data != other.data) return false
        if (divDataTag != other.divDataTag) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + data.hashCode()
        result = 31 * result + divDataTag.hashCode()
        return result
    }

    override fun toString(): String {
        return "EvsanixSnippetVo(id=$id, data=$data, divDataTag=$divDataTag)"
    }
}

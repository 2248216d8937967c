/*
 * Pairs an action type string with its handler and serializer. Equality, hash and toString are
 * written out by hand over all three fields, in the same way a data class would generate them.
 */
package app.torvoza

import kotlinx.serialization.KSerializer

class BduiActionInfo(
    val type: String,
    val handler: ActionHandler2,
    val serializer: KSerializer<out Action2>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BduiActionInfo) return false
        if (type != other.type) return false
        if (handler != other.handler) return false
        if (serializer != other.serializer) return false
        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // The fields are folded in with multiplier 31 in the same order equals compares them, so
        // equal objects always get equal hashes.
        result = 31 * result + handler.hashCode()
        result = 31 * result + serializer.hashCode()
        return result
    }

    override fun toString(): String {
        return "BduiActionInfo(type=$type, handler=$handler, serializer=$serializer)"
    }
}

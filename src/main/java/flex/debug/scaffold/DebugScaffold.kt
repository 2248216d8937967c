/*
 * A serializable Scaffold that carries a message and optional details, with value equality. The
 * javaClass check means only exact DebugScaffold instances can be equal, and then only when both
 * fields match.
 */
package flex.debug.scaffold

import flex.core.model.Scaffold
import kotlinx.serialization.Serializable

@Serializable
class DebugScaffold(val message: String, val details: String?) : Scaffold() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DebugScaffold

        if (message != other.message) return false
        if (details != other.details) return false

        return true
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        // Null details add 0, so two instances with null details hash alike, just as equals treats
        // them as equal.
        result = 31 * result + (details?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DebugScaffold(message='$message', details=$details)"
    }
}

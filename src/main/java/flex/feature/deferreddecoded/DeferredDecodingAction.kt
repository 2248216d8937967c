/*
 * Serializable action that carries another action as an undecoded raw string; equality and hash
 * depend only on actionRaw, so instances with the same text count as one cache key in
 * DeferredDecodingActionHandler.
 */
package flex.feature.deferreddecoded

import flex.core.model.Action
import kotlinx.serialization.Serializable

@Serializable
class DeferredDecodingAction(val actionRaw: String) : Action() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DeferredDecodingAction) return false
        if (javaClass != other.javaClass) return false
        return actionRaw == other.actionRaw
    }

    override fun hashCode(): Int = actionRaw.hashCode()

    override fun toString(): String = "DeferredDecodingAction(actionRaw=$actionRaw)"
}

/*
 * Serializable action that wraps another action and an optional target query to be run on a
 * parent; equality and hashing use only these two values.
 */
package flex.feature.parentaction

import flex.core.model.Action
import flex.core.query.DocumentQuery
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
class PerformOnParentAction(
    @Contextual val action: Action,
    @Contextual val targetQuery: DocumentQuery? = null
) : Action() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerformOnParentAction) return false
        // Requiring the exact same class means a subclass instance never equals this one.
        if (javaClass != other.javaClass) return false
        if (action != other.action) return false
        if (targetQuery != other.targetQuery) return false
        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        // A null query adds 0 to the hash.
        result = 31 * result + (targetQuery?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "PerformOnParentAction(action=$action, targetQuery=$targetQuery)"
}

/*
 * Remote action response that carries an optional follow-up action and optional shared data, with
 * value equality and hashing over both nullable fields.
 */
package flex.core.action.remote.response

import flex.core.model.Action
import flex.core.model.HasShared
import flex.core.model.SharedData

class Feedback(
    val action: Action?,
    val shared: SharedData?
) : RemoteActionResponse, HasShared {

    /**
     * Callers going through HasShared get SharedData.EMPTY instead of null, while equals, hashCode
     * and toString still use the raw nullable shared.
     */
    override val sharedData = shared ?: SharedData.EMPTY

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Feedback

        if (action != other.action) return false
        if (shared != other.shared) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action?.hashCode() ?: 0
        result = 31 * result + (shared?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Feedback(action=$action, shared=$shared)"
    }

}

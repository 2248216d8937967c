/*
 * A serializable action holding two optional ActionTarget values, onError and onSuccess, which
 * RefreshTokenActionSerializer builds from decoded input. Equality, hash and string form depend on
 * these two targets only. The companion's lazySerializers gives one serializer per element, index
 * 0 for onError and 1 for onSuccess, and the serializer reads them in that order.
 */
package bdui.refreshtoken

import app.torvoza.Action2
import app.torvoza.ActionTarget
import app.torvoza.ActionTargetSerializer
import kotlinx.serialization.Serializable
import kotlin.LazyThreadSafetyMode

/**
 * seen1 is a presence mask where bit 1 keeps onError and bit 2 keeps onSuccess; for example seen1
 * = 2 with both targets passed gives onError = null and keeps onSuccess.
 */
@Serializable(with = RefreshTokenActionSerializer::class)
class RefreshTokenAction(
    seen1: Int,
    onError: ActionTarget?,
    onSuccess: ActionTarget?,
) : Action2 {

    // Elements whose bit is not set in seen1 were absent from the input and stay null.
    @JvmField
    val onError: ActionTarget? = if ((seen1 and 1) == 0) null else onError

    @JvmField
    val onSuccess: ActionTarget? = if ((seen1 and 2) == 0) null else onSuccess

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RefreshTokenAction) return false

        if (onError != other.onError) return false
        if (onSuccess != other.onSuccess) return false

        return true
    }

    override fun hashCode(): Int {
        var result = onError?.hashCode() ?: 0
        result = 31 * result + (onSuccess?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RefreshTokenAction(" +
                "onError=${onError}, " +
                "onSuccess=${onSuccess}" +
                ")"
    }

    companion object {
        /**
         * PUBLICATION lets concurrent first reads each run the initializer, but only one result is
         * kept; both entries yield the same ActionTargetSerializer object.
         */
        @JvmField
        val lazySerializers = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                ActionTargetSerializer
            },
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                ActionTargetSerializer
            },
        )
    }
}

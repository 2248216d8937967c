package app.dalsania.action2

import app.torvoza.Action2
import app.torvoza.ActionTarget
import app.torvoza.ActionTargetSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

@Serializable(with = LogoutActionSerializer::class)
data class LogoutAction(
    val onFail: ActionTarget?,
    val onSuccess: ActionTarget?
) : Action2 {
    /**
     * Entry 0 serves onFail and entry 1 serves onSuccess, both read as action targets. With PUBLICATION, concurrent first access may build a serializer twice, but
     * only one is kept.
     */
    internal companion object {
        val serializers: Array<Lazy<KSerializer<ActionTarget>>> = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) { ActionTargetSerializer },
            lazy(LazyThreadSafetyMode.PUBLICATION) { ActionTargetSerializer }
        )
    }
}

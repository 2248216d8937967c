package tokenize.request

import app.flow.RequestFlags
import com.yandex.fintechsdk.adapters.flex.sdk.impl.flex.contentcontroller.SkeletonContentControllerFactory

/**
 * A mismatched obj type fails the cast with ClassCastException.
 */
internal class FlagUpdater(val kind: Int, val value: Boolean) : Function1<Any, Unit> {
    override fun invoke(obj: Any): Unit {
        // Kind 1 passes value and obj as a String to the skeleton handler; every other kind stores
        // the inverse of value on RequestFlags.
        return when (this.kind) {
            0 -> {
                val flags = obj as RequestFlags
                flags.enabled = !this.value
            }
            1 -> SkeletonContentControllerFactory.handleSkeletonContent(this.value, obj as String)
            else -> {
                val flags = obj as RequestFlags
                flags.enabled = !this.value
            }
        }
    }
}

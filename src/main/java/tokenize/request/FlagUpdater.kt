package tokenize.request

import app.flow.RequestFlags

/**
 * A mismatched obj type fails the cast with ClassCastException.
 */
internal class FlagUpdater(val kind: Int, val value: Boolean) : Function1<Any, Unit> {
    override fun invoke(obj: Any): Unit {
        // Every kind stores the inverse of value on RequestFlags (the merged skeleton handler of
        // kind 1 is another class's, on no path here).
        return when (this.kind) {
            0 -> {
                val flags = obj as RequestFlags
                flags.enabled = !this.value
            }
            else -> {
                val flags = obj as RequestFlags
                flags.enabled = !this.value
            }
        }
    }
}

package app.dalsania

import app.torvoza.Action2
import kotlinx.serialization.Serializable

/** Loads the quick pay widgets on the host's screen again; it has no fields. */
@Serializable(with = ReloadWidgetActionSerializer::class)
class ReloadWidgetAction : Action2 {
    override fun toString() = "ReloadWidgetAction"
}

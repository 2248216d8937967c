package app.sticky

import app.notification.PluginHolder

/**
 * Force-update strategy that tracks which position range must be re-evaluated.
 */
internal data class ForceUpdateRange(
    val handler: PluginHolder,
) : ParsableByteArray {
    /**
     * Text output lists only the handler, in the form Range(handler=...).
     */
    override fun toString(): String = "Range(handler=$handler)"
}

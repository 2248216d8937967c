/*
 * A registry of overlay controllers keyed by tag, with add, lookup and presence check, plus an
 * eviction that returns a controller if one is found.
 */
package flex.feature.navigation.overlay

/** The overlays shown, by tag. */
interface OverlayManager {
    fun addOverlay(tag: String, flexOverlayController: FlexOverlayController)
    fun contains(tag: String): Boolean
    fun evictOverlay(tag: String): FlexOverlayController?
    fun getOverlay(tag: String): FlexOverlayController?
}

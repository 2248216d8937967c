/*
 * Keeps overlay controllers in an in-memory map keyed by tag, so callers can register, test for,
 * fetch and evict a controller by name.
 */
package flex.feature.flexoverlaycontroller

import flex.feature.navigation.overlay.FlexOverlayController
import flex.feature.navigation.overlay.OverlayManager

class DefaultOverlayManager : OverlayManager {

    private val overlays: MutableMap<String, FlexOverlayController> = mutableMapOf()

    /**
     * Adding under a tag already in use silently replaces the earlier controller.
     */
    override fun addOverlay(tag: String, flexOverlayController: FlexOverlayController) {
        overlays[tag] = flexOverlayController
    }

    override fun contains(tag: String): Boolean {
        return tag in overlays
    }

    /**
     * Returns the evicted controller, or null when the tag was absent.
     */
    override fun evictOverlay(tag: String): FlexOverlayController? {
        return overlays.remove(tag)
    }

    override fun getOverlay(tag: String): FlexOverlayController? {
        return overlays[tag]
    }

}

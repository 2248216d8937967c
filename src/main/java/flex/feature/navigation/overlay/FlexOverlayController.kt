package flex.feature.navigation.overlay

import flex.core.model.Document

/** A document shown over the screen, in its own engine, until hidden. */
interface FlexOverlayController {
    fun showOverlay(document: Document?)
    fun hideOverlay(withAnimation: Boolean)
}

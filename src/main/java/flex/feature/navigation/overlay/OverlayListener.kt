/*
 * Receives onShow and onHide from the overlay controller it is passed to through
 * FlexOverlayControllerFactory.create.
 */
package flex.feature.navigation.overlay

interface OverlayListener {
    fun onShow()
    fun onHide()
}

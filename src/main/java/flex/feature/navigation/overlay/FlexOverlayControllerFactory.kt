package flex.feature.navigation.overlay

/** Makes the controller of a new overlay; [OverlayListener] hears it shown and hidden. */
abstract class FlexOverlayControllerFactory {
    abstract fun create(overlayListener: OverlayListener?): FlexOverlayController
}

/*
 * Builds overlay controllers that share one decor view provider, activity lifecycle owner and
 * engine supplier, with only the listener differing per controller.
 */
package flex.feature.flexoverlaycontroller

import androidx.lifecycle.LifecycleOwner

import flex.engine.DocumentEngine
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewProvider
import flex.feature.navigation.overlay.FlexOverlayController
import flex.feature.navigation.overlay.FlexOverlayControllerFactory
import flex.feature.navigation.overlay.OverlayListener

class FlexOverlayControllerFactoryImpl(
    private val decorViewProvider: DecorViewProvider,
    private val activityLifecycleOwner: LifecycleOwner,
    private val documentEngineProvider: () -> DocumentEngine,
) : FlexOverlayControllerFactory() {

    /**
     * Each call makes a new controller. The controller calls documentEngineProvider at once for
     * its first engine and registers for decor view detach events.
     */
    override fun create(overlayListener: OverlayListener?): FlexOverlayController {
        return FlexOverlayControllerImpl(
            decorViewProvider = decorViewProvider,
            activityLifecycleOwner = activityLifecycleOwner,
            overlayListener = overlayListener,
            documentEngineProvider = documentEngineProvider
        )
    }

}

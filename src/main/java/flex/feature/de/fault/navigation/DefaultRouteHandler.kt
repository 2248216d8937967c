/*
 * Screen navigation for flex actions. Every fragment transaction and popup first checks
 * isStateSaved, because committing after the state is saved throws IllegalStateException; in that
 * case the method returns false. Popups share one tag, which dismiss uses to find the latest
 * popup; if there is none, dismiss falls back to backward. The overlay methods go through the
 * overlay manager and do not check the fragment state.
 */
package flex.feature.de.fault.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import flex.core.model.Action
import flex.core.model.Document
import flex.core.query.DocumentQuery
import flex.engine.command.DocumentCommand
import flex.feature.document.fragment.DocumentFragment
import flex.feature.navigation.RouteHandler
import flex.feature.navigation.fragments.DocumentEngineBottomSheetFragmentFactory
import flex.feature.navigation.fragments.DocumentEngineDialogFragmentFactory
import flex.feature.navigation.fragments.DocumentEngineFragmentFactory
import flex.feature.navigation.overlay.FlexOverlayControllerFactory
import flex.feature.navigation.overlay.OverlayManager

/**
 * Navigation between screens with the fragment manager: pages go in [containerId] on the back
 * stack (forward replaces the page, overlay adds one over it), popups are dialogs (full screen, or
 * a sheet at the bottom), overlays are documents drawn over the window under a tag. Returns false
 * when it cannot go: the state is saved, nothing to go back to, an overlay tag taken or unknown.
 */
open class DefaultRouteHandler(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val fragmentFactory: DocumentEngineFragmentFactory,
    private val dialogFragmentFactory: DocumentEngineDialogFragmentFactory,
    private val bottomSheetFragmentFactory: DocumentEngineBottomSheetFragmentFactory,
    private val overlayManager: OverlayManager,
    private val flexOverlayControllerFactory: FlexOverlayControllerFactory,
) : RouteHandler {

    /**
     * Replaces the page in the container; other arguments are ignored.
     */
    override fun forward(query: DocumentQuery?, document: Document?, animated: Boolean, customProps: Map<String, Any?>): Boolean {
        if (fragmentManager.isStateSaved) return false
        // Adding to the back stack lets backward restore the page that was replaced.
        fragmentManager.beginTransaction().replace(containerId, fragmentFactory.create(query, document)).addToBackStack(null).commit()
        return true
    }

    override fun backward(animated: Boolean, customProps: Map<String, Any?>): Boolean {
        // With an empty back stack the pop would do nothing, so false tells the caller nothing
        // happened.
        if (fragmentManager.isStateSaved || fragmentManager.backStackEntryCount == 0) return false
        fragmentManager.popBackStack()
        return true
    }

    override fun showPopup(query: DocumentQuery, document: Document?, fullscreen: Boolean, closeOnTapOutside: Boolean, closeOnSlideDown: Boolean, dimBackground: Boolean, defaultHeight: Float?, shouldLoadByQuery: Boolean, customProps: Map<String, Any?>, completionAction: Action?): Boolean {
        if (fragmentManager.isStateSaved) return false
        // The query is passed only when it must be loaded: given a document and shouldLoadByQuery
        // false, loadQuery is null and the document is shown as it is.
        val loadQuery = query.takeIf { shouldLoadByQuery || document == null }
        // Fullscreen gives a dialog; otherwise a bottom sheet, the only one that takes
        // defaultHeight.
        val popup = if (fullscreen) dialogFragmentFactory.create(loadQuery, document, closeOnTapOutside, dimBackground)
            else bottomSheetFragmentFactory.create(loadQuery, document, closeOnTapOutside, dimBackground, defaultHeight)
        // The shared tag is what dismiss looks for.
        popup.show(fragmentManager, POPUP_TAG)
        return true
    }

    /**
     * Adds rather than replaces, so the page below keeps its view under the new one.
     */
    override fun overlay(query: DocumentQuery, document: Document?, animated: Boolean, fullscreen: Boolean, customProps: Map<String, Any?>): Boolean {
        if (fragmentManager.isStateSaved) return false
        fragmentManager.beginTransaction().add(containerId, fragmentFactory.create(query, document)).addToBackStack(null).commit()
        return true
    }

    override fun showOverlay(tag: String, document: Document, customProps: Map<String, Any?>): Boolean {
        // One overlay per tag: a second show under a tag still held returns false.
        if (overlayManager.contains(tag)) return false
        val controller = flexOverlayControllerFactory.create(null)
        // Registered before it is shown, so a later hideOverlay for this tag finds it.
        overlayManager.addOverlay(tag, controller)
        controller.showOverlay(document)
        return true
    }

    override fun hideOverlay(tag: String, withAnimation: Boolean, customProps: Map<String, Any?>): Boolean {
        // Evicting both removes the controller and returns it; a tag that is not held gives false.
        val controller = overlayManager.evictOverlay(tag) ?: return false
        controller.hideOverlay(withAnimation)
        return true
    }

    /** Closes the last popup, else goes back; then [completionAction] runs on the page shown. */
    override fun dismiss(animated: Boolean, completionAction: Action?, customProps: Map<String, Any?>): Boolean {
        if (fragmentManager.isStateSaved) return false
        // The last matching fragment is the most recent popup.
        val popup = fragmentManager.fragments.lastOrNull { it is DialogFragment && it.tag == POPUP_TAG } as DialogFragment?
        val done = if (popup != null) {
            // Dismissed synchronously, so the fragment found below is the one under the popup.
            popup.dismissNow()
            true
        } else {
            // Pending transactions run right away, so the pop is done before the container's
            // fragment is looked up below.
            backward(animated, customProps).also { if (it) fragmentManager.executePendingTransactions() }
        }
        // The completion action is sent only when something was closed, to the engine of the
        // document fragment now in the container.
        if (done && completionAction != null) {
            (fragmentManager.findFragmentById(containerId) as? DocumentFragment)?.engine?.publish(DocumentCommand.DispatchAction(completionAction))
        }
        return done
    }

    private companion object {
        /**
         * Set by showPopup and searched by dismiss.
         */
        const val POPUP_TAG = "flex_popup"
    }
}

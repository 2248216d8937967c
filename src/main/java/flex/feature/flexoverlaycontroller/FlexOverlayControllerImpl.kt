/*
 * Shows documents in a full-screen overlay laid over the current decor view, and tears the overlay
 * down again. showOverlay builds or reuses an engine, adds a FrameLayout inset by the status and
 * navigation bar heights, attaches the engine to it under the activity's lifecycle, then renders
 * the document. hideOverlay can fade the view out; it then removes the view, cancels and destroys
 * the engine, and drops the detach listener. A DETACH event from the decor view provider runs
 * hideOverlay without animation, so show and hide may alternate freely because the view and engine
 * are rebuilt on demand.
 */
package flex.feature.flexoverlaycontroller

import android.transition.Fade
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import flex.core.model.Document
import flex.engine.DocumentEngine
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewLifecycle
import flex.feature.flexoverlaycontroller.decorviewprovider.DecorViewProvider
import flex.feature.navigation.overlay.FlexOverlayController
import flex.feature.navigation.overlay.OverlayListener
import flex.utils.android.getNavigationBarHeight
import flex.utils.android.getStatusBarHeight
import flex.utils.android.gone

class FlexOverlayControllerImpl(
    private val decorViewProvider: DecorViewProvider,
    private val activityLifecycleOwner: LifecycleOwner,
    private val overlayListener: OverlayListener?,
    private val documentEngineProvider: () -> DocumentEngine,
) : FlexOverlayController {

    companion object {
        private const val DEFAULT_FADE_DURATION_MS = 150L
    }

    /**
     * Null whenever no overlay is attached; set by getOrCreateOverlay and cleared at the end of
     * detachView.
     */
    private var overlayView: ViewGroup? = null

    /**
     * Built with the controller. hideOverlay cancels and destroys it; the next showOverlay builds a
     * fresh one.
     */
    private var documentEngine: DocumentEngine? = documentEngineProvider()

    /**
     * Held in a field so that the same function instance can be removed later, since a new lambda
     * would not match on removal.
     */
    private val decorViewLifecycleListener: (DecorViewLifecycle) -> Unit = {
        when (it) {
            DecorViewLifecycle.DETACH -> hideOverlay(false)
            else -> Unit
        }
    }

    init {
        decorViewProvider.addOnDecorViewLifecycleListener(decorViewLifecycleListener)
    }

    private fun beginTransition(decorView: ViewGroup) {
        TransitionManager.beginDelayedTransition(
            decorView,
            Fade().setDuration(DEFAULT_FADE_DURATION_MS)
        )
    }

    private fun detachEngine() {
        documentEngine?.cancel()
        documentEngine?.destroy()
        documentEngine = null
    }

    private fun detachView(decorView: ViewGroup, withAnimation: Boolean) {
        // Removes the view from its actual parent, falling back to the decor view when the overlay
        // was never added.
        val container = overlayView?.parent as? ViewGroup ?: decorView
        // The fade must begin before the view is hidden, so the transition captures the visible
        // state and animates the change.
        if (withAnimation) {
            beginTransition(container)
            overlayView?.gone()
        }
        container.removeView(overlayView)
        detachEngine()
        // From here on, DETACH is not delivered until showOverlay registers again.
        decorViewProvider.removeOnDecorViewLifecycleListener(decorViewLifecycleListener)
        overlayView = null
    }

    private fun getOrCreateOverlay(container: ViewGroup): ViewGroup {
        if (overlayView == null) {
            overlayView = FrameLayout(container.context).also { frameLayout ->
                frameLayout.id = View.generateViewId()
                val marginLayoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                marginLayoutParams.topMargin =
                    frameLayout.context.getStatusBarHeight()
                marginLayoutParams.bottomMargin =
                    frameLayout.context.getNavigationBarHeight()
                // Index -1 appends the frame on top of the container's existing children.
                container.addView(frameLayout, -1, marginLayoutParams)
            }
        }
        return requireNotNull(overlayView)
    }

    override fun hideOverlay(withAnimation: Boolean) {
        // The listener hears onHide even when there is no decor view and nothing is removed.
        overlayListener?.onHide()
        decorViewProvider.currentDecorView?.let { decorView ->
            detachView(decorView, withAnimation)
        }
    }

    override fun showOverlay(document: Document?) {
        overlayListener?.onShow()
        // After a hide, detachEngine has nulled the field, so a fresh engine is taken from the
        // provider here.
        val engine = documentEngine ?: documentEngineProvider().also { documentEngine = it }
        decorViewProvider.currentDecorView?.let { decorView ->
            decorViewProvider.removeOnDecorViewLifecycleListener(decorViewLifecycleListener)
            decorViewProvider.addOnDecorViewLifecycleListener(decorViewLifecycleListener)
            val overlayView = getOrCreateOverlay(decorView)
            engine.attachToContainer(overlayView, activityLifecycleOwner)
        }
        // With a null document, the engine is attached but nothing new is shown.
        if (document != null) {
            engine.showDocument(document, null)
        }
    }

}

/*
 * Drives snapping on one RecyclerView at a time. attachTo moves this controller's scroll and fling
 * listeners from the previous view to the new one and resets the shared state. snapToNearest then
 * asks the helper for a candidate and the distance to it, starts the candidate's callbacks on that
 * state and smooth-scrolls there. Until attachTo sets a view that has a layout manager,
 * snapToNearest does nothing.
 */
package snapping

import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import app.wrapper2.TaggedHolder
import engine.callbacks.CallbackDispatcher
import flex.scroll.ScrollOffsetManager
import snapping.edge.SnapEdgeMode

internal class SnappingController(
    val layoutAccessor: CallbackDispatcher,
    val viewAccessor: CallbackDispatcher,
    val state: SnappingState,
) {
    var recyclerView: RecyclerView? = null

    val friction = ViewConfiguration.getScrollFriction()

    val flingConfig = TaggedHolder(22, false)
    /**
     * A value of -1 marks the threshold as unset; the first attach sets it to density × 160, e.g.
     * 320 at density 2, and later views keep that value.
     */
    var flingThreshold = -1f

    val scrollOffsetManager = ScrollOffsetManager()

    /**
     * Provides the next snap target
     */
    val snappingHelper = BiometricManager().apply {
        layoutCallbacks = layoutAccessor
        viewCallbacks = viewAccessor
        flingSettings = flingConfig
    }

    /**
     * Fling listener for recyclerView
     */
    val flingListener = FlingListener(this)

    /**
     * Scroll listener for recyclerView
     */
    val scrollListener = ScrollListener(this)

    var snapEnabled = false
    var pendingCount = 0
    var snapPending = false

    /**
     * Configure the snapping
     */
    fun attachTo(newRecyclerView: RecyclerView?) {
        // Re-attaching the same view, or passing null twice, returns before the state reset below.
        if (recyclerView == newRecyclerView) {
            return
        }

        val oldRecyclerView = recyclerView

        if (oldRecyclerView != null) {
            oldRecyclerView.removeOnScrollListener(scrollListener)
            oldRecyclerView.onFlingListener = null
        }

        recyclerView = newRecyclerView
        val recyclerView = newRecyclerView

        if (recyclerView != null) {
            if (flingThreshold == -1f) {
                flingThreshold = recyclerView.context.resources.displayMetrics.density * 160f
            }
            recyclerView.addOnScrollListener(scrollListener)

            check(recyclerView.onFlingListener == null) {
                "An instance of OnFlingListener already set."
            }

            recyclerView.onFlingListener = flingListener
        }

        // Every real change, detaching to null included, leaves the state terminal with no active
        // callbacks.
        state.phase = SnappingPhase.TERMINAL
        state.activeCallbacks = null
    }

    companion object {
        fun snapToNearest(controller: SnappingController) {

            val recyclerView = controller.recyclerView ?: return
            val layoutManager = recyclerView.layoutManager ?: return
            val snapEdgeMode = SnapEdgeMode.IGNORE
            val helper = controller.snappingHelper
            val candidate = helper.findCandidate(layoutManager, snapEdgeMode, 0) ?: return
            val offset = helper.calculateDistance(layoutManager, snapEdgeMode, candidate.view)
            // Zero on both axes means the view is already aligned, so no callbacks start and
            // nothing scrolls.
            if (offset[0] == 0 && offset[1] == 0) {
                return
            }
            candidate.item.snappingCallbacks?.let {
                controller.state.startSnapping(it)
            }
            // Scrolls even when the item has no callbacks; offset[0] is the x distance and
            // offset[1] the y distance.
            controller.recyclerView?.smoothScrollBy(offset[0], offset[1])
        }
    }
}

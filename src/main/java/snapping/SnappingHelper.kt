package snapping

import android.view.View
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import flex.core.action.ActionDispatcher
import flex.core.action.DocumentContext
import flex.core.action.dispatchIfPresent
import kotlinx.serialization.Serializable

/** A bound of a snapping interval: its [kind] and its [value] (a share of the item). */
@Serializable
data class SnappingBound(val kind: Int, val value: Float)

/** An edge of the list an item snaps to. */
enum class SnapEdge { START, END }

/** An item that may snap to the list's edges: where, and the actions its snapping runs. */
interface SnappingItem {
    val isSnapping: Boolean
    val snappingStart: SnappingParams?
    val snappingEnd: SnappingParams?
    val snappingCallbacks: SnappingCallbacks?
}

/**
 * The snapping callbacks of the item being snapped to (also `SnappingState`): started when it is
 * attached, completed when the snap ends, cancelled when another replaces it; the actions run with
 * the context [contextProvider] gives (none before the first content).
 */
class SnappingCallbacksHelper(
    private val actionDispatcher: ActionDispatcher,
    private val contextProvider: () -> DocumentContext?,
) {
    var activeCallbacks: SnappingCallbacks? = null
        private set

    fun reset() {
        activeCallbacks?.let { dispatch(it.onCancelled) }
        activeCallbacks = null
    }

    fun attachCallbacks(callbacks: SnappingCallbacks) {
        activeCallbacks = callbacks
        dispatch(callbacks.onStarted)
    }

    fun setCallbacks(callbacks: SnappingCallbacks) {
        activeCallbacks = callbacks
    }

    fun finishCallbacks() = dispatchSnapped()

    fun dispatchSnapped() {
        activeCallbacks?.let { dispatch(it.onCompleted) }
        activeCallbacks = null
    }

    private fun dispatch(action: flex.core.model.Action?) {
        contextProvider()?.let { actionDispatcher.dispatchIfPresent(action, it) }
    }
}

/**
 * Snaps the list's snapping items to its edges: [snippetExtractor] gives a child's item,
 * [finderBySnippetId] the view of an item by id, [callbacksHelper] runs their callbacks.
 */
class SnappingHelper(
    val snippetExtractor: (View) -> SnappingItem?,
    val finderBySnippetId: (String) -> View?,
    val callbacksHelper: SnappingCallbacksHelper,
) {
    var recyclerView: RecyclerView? = null
        private set

    /** The list's view: what the snap targets measure against. */
    val containerProvider: () -> View? = { recyclerView }

    val snapHelper = EdgeSnapHelper()

    /** Snaps the nearest item; its orientation helper measures the list. */
    class EdgeSnapHelper : LinearSnapHelper() {
        fun getOrientationHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper? = when {
            layoutManager.canScrollVertically() -> OrientationHelper.createVerticalHelper(layoutManager)
            layoutManager.canScrollHorizontally() -> OrientationHelper.createHorizontalHelper(layoutManager)
            else -> null
        }
    }

    fun attach(recyclerView: RecyclerView?) {
        this.recyclerView = recyclerView
        snapHelper.attachToRecyclerView(recyclerView)
    }
}

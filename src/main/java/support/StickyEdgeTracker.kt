package support

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sticky.StickyEdge as StickySide
import app.sticky.StickyParamsProvider as StickyItem
import sticky.StickySideListener
import sticky.StickySubscription

/**
 * Tracks the sides of [recyclerView] whose sticky items its listeners' controllers show; [touchSlop]
 * (px) is how far an item moves before it counts as moved.
 */
class StickyEdgeTracker(
    val container: ViewGroup,
    val recyclerView: RecyclerView,
    val getStickyItem: (Int) -> StickyItem?,
    val onStickyStateChanged: (Int, Boolean, StickySide) -> Unit,
    val touchSlop: Int,
) {
    fun observe(side: StickySide, listener: StickySideListener): StickySubscription {
        listener.controller.sides += side
        return StickySubscription { listener.controller.sides -= side }
    }
}

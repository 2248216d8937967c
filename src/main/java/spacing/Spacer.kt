package spacing

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.FillEndSpaceProvider
import flex.utils.android.dpToPx

/**
 * Fills the end of a list: when its last item asks to (its fill-end params), it gets the space
 * below it down to the list's end, less the params' offset (dp), so it ends at the screen's end.
 * [itemOf] gives the item of a view.
 */
class Spacer(private val itemOf: (View) -> FillEndSpaceProvider?) {
    var recyclerView: RecyclerView? = null

    val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val layoutManager = parent.layoutManager ?: return
            if (layoutManager.getPosition(view) != layoutManager.itemCount - 1) return
            val params = itemOf(view)?.fillEndSpaceParams ?: return
            val above = (0 until parent.childCount).map { parent.getChildAt(it) }.filter { it !== view }.sumOf { it.height }
            val space = parent.height - parent.paddingTop - parent.paddingBottom - above - view.measuredHeight - params.offset.dpToPx(view)
            if (layoutManager.canScrollVertically()) outRect.bottom = space.coerceAtLeast(0)
        }
    }

    /** The space is worked out again as the list moves. */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) recyclerView.invalidateItemDecorations()
        }
    }
}

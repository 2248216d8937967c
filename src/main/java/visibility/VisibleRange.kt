package visibility

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ui.recycler.LayoutManagerAccess

/** The first and last visible positions of [recyclerView] (-1 when none), told to [callback] once it is laid out again after its items changed. */
class VisibleRangeDataObserver(
    private val recyclerView: RecyclerView,
    private val callback: (Int, Int) -> Unit,
) : RecyclerView.AdapterDataObserver() {
    private val notify = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            postVisibleRange(recyclerView, callback)
        }
    }

    override fun onChanged() = post()
    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = post()
    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = post()
    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = post()
    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = post()

    private fun post() {
        recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(notify)
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(notify)
    }
}

/** The range's scroll listener and data observer on a list and its adapter, to remove when the view goes. */
class VisibleRangeSubscription(
    val recyclerView: RecyclerView,
    val scrollListener: RecyclerView.OnScrollListener,
    val adapter: RecyclerView.Adapter<*>,
    val dataObserver: RecyclerView.AdapterDataObserver,
)

/**
 * Tells [callback] the visible range once the list is done with its current layout or scroll (a
 * change of its items made from inside them would be dropped).
 */
fun postVisibleRange(recyclerView: RecyclerView, callback: (Int, Int) -> Unit) {
    recyclerView.post { notifyVisibleRange(recyclerView, callback) }
}

fun notifyVisibleRange(recyclerView: RecyclerView, callback: (Int, Int) -> Unit) {
    when (val layoutManager = recyclerView.layoutManager) {
        is LinearLayoutManager -> callback(layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition())
        is LayoutManagerAccess -> callback(layoutManager.firstVisibleItemPosition(), layoutManager.lastVisibleItemPosition())
    }
}

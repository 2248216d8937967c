package sticky

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sticky.StickyChildAttachListener
import app.sticky.StickyDelegateAware
import app.sticky.StickyStateDelegate
import app.sticky.StickyEdge as StickySide
import app.sticky.StickyParamsProvider as StickyItem

/** What a sticky controller shows: which item is stuck at each side. */
open class StickyState(val stuck: Map<StickySide, Int> = emptyMap())

/** Nothing stuck. */
object EmptyStickyState : StickyState()

/** Undoes an observation. */
fun interface StickySubscription {
    fun unsubscribe()
}

/**
 * Sticky items of a list: the last item flagged sticky at the top (START) that has scrolled up to
 * the list's top edge, or the first flagged at the bottom (END) that is still below its bottom edge,
 * is drawn again, bound by the list's adapter, at that edge of [container] over the list, until
 * its own view comes back; its params hear when it sticks and unsticks.
 */
class StickyViewController(
    val container: ViewGroup,
    private val getStickyItem: (Int) -> StickyItem?,
    private val onStickyStateChanged: (Int, Boolean, StickySide) -> Unit,
) {
    var recyclerView: RecyclerView? = null
    var adapter: RecyclerView.Adapter<*>? = null
    var childAttachListener: StickyChildAttachListener? = null
    val subscriptions = mutableListOf<StickySubscription>()
    var state: StickyState = EmptyStickyState
    /** The list's first and last visible positions its host restored (StickyHostLayout). */
    var topPosition = -1
    var bottomPosition = -1

    init {
        // A host that saves the sticky state (StickyHostLayout) takes it through a delegate.
        (container as? StickyDelegateAware)?.setInstanceStateDelegate(StickyStateDelegate(this))
    }

    /** The sides observed (by the edge tracker). */
    internal val sides = mutableSetOf<StickySide>()
    private val views = mutableMapOf<StickySide, RecyclerView.ViewHolder>()

    val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = scheduleUpdate()
        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = scheduleUpdate()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = scheduleUpdate()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = scheduleUpdate()
        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = scheduleUpdate()
    }
    val scrollListener = object : RecyclerView.OnScrollListener() {
        // Posted: a scroll reported from inside a layout must not change the views being laid out.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = scheduleUpdate()
    }
    val layoutChangeListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> scheduleUpdate() }
    val updateRunnable = Runnable { update() }

    fun isStuck(position: Int): Boolean = position in state.stuck.values

    private fun scheduleUpdate() {
        recyclerView?.removeCallbacks(updateRunnable)
        recyclerView?.post(updateRunnable)
    }

    /** Sticks again what the list shows, as after a restore. */
    fun refreshIgnored() = update()

    fun update() {
        val list = recyclerView ?: return
        if (list.adapter !== adapter) {
            adapter?.unregisterAdapterDataObserver(adapterObserver)
            adapter = list.adapter
            adapter?.registerAdapterDataObserver(adapterObserver)
        }
        val count = adapter?.itemCount ?: 0
        val stuck = mutableMapOf<StickySide, Int>()
        if (StickySide.START in sides) {
            (0 until count).lastOrNull { position -> getStickyItem(position)?.stickyParams?.top == true && isPastEdge(list, position, StickySide.START) }
                ?.let { stuck[StickySide.START] = it }
        }
        if (StickySide.END in sides) {
            (0 until count).firstOrNull { position -> getStickyItem(position)?.stickyParams?.bottom == true && isPastEdge(list, position, StickySide.END) }
                ?.let { stuck[StickySide.END] = it }
        }
        val previous = state.stuck
        state = if (stuck.isEmpty()) EmptyStickyState else StickyState(stuck)
        for (side in StickySide.values()) {
            val old = previous[side]
            val new = stuck[side]
            if (old == new) continue
            old?.let { position ->
                @Suppress("UNCHECKED_CAST") val listAdapter = list.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder>
                // The copy is recycled by the adapter; the row it covered, hidden, is bound again before it shows.
                views.remove(side)?.let { container.removeView(it.itemView); listAdapter?.onViewRecycled(it) }
                list.findViewHolderForAdapterPosition(position)?.let { row ->
                    if (row.itemView.visibility == View.INVISIBLE) listAdapter?.run { onViewRecycled(row); onBindViewHolder(row, position) }
                    row.itemView.visibility = View.VISIBLE
                }
                onStickyStateChanged(position, false, side)
            }
            new?.let { position -> show(list, side, position); onStickyStateChanged(position, true, side) }
        }
    }

    /** The item is (wholly or partly) beyond the side's edge of the list, or not laid out on that side's far end. */
    private fun isPastEdge(list: RecyclerView, position: Int, side: StickySide): Boolean {
        val view = list.findViewHolderForAdapterPosition(position)?.itemView
        val children = (0 until list.childCount).map { list.getChildAdapterPosition(list.getChildAt(it)) }.filter { it >= 0 }
        if (view == null) {
            return if (side == StickySide.START) position < (children.minOrNull() ?: return false) else position > (children.maxOrNull() ?: return false)
        }
        return if (side == StickySide.START) view.top < list.paddingTop else view.bottom > list.height - list.paddingBottom
    }

    @Suppress("UNCHECKED_CAST")
    private fun show(list: RecyclerView, side: StickySide, position: Int) {
        val listAdapter = list.adapter as? RecyclerView.Adapter<RecyclerView.ViewHolder> ?: return
        val holder = listAdapter.createViewHolder(container, listAdapter.getItemViewType(position))
        listAdapter.bindViewHolder(holder, position)
        // The stuck copy takes every touch on it, so none reaches the list rows under it.
        holder.itemView.setOnTouchListener { view, event -> view.onTouchEvent(event); true }
        holder.itemView.layoutParams = android.widget.FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            if (side == StickySide.START) android.view.Gravity.TOP else android.view.Gravity.BOTTOM,
        )
        container.addView(holder.itemView)
        views[side] = holder
        list.findViewHolderForAdapterPosition(position)?.itemView?.visibility = View.INVISIBLE
    }
}

/** Hears a side of the list for its controller (index 0: the top, 1: the bottom). */
class StickySideListener(val controller: StickyViewController, val index: Int)


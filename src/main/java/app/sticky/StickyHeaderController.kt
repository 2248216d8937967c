/*
 * Shows sticky section headers for a RecyclerView as separate views placed in each item's
 * container. StickyAdapterObserver records what changed in updateType and calls scheduleUpdate,
 * which posts updateRunnable. An update pass refreshes each item's position list, picks the header
 * index for its edge, and then either re-lays out the current sticky view or creates and binds a
 * new ViewHolder. The pass then applies the scroll translation and resets updateType to
 * StickyStrategyDefault. recyclerView must be set before anything can be scheduled or laid out.
 */
package app.sticky

import android.view.View
import androidx.recyclerview.widget.A_2
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomappbar.a_2
import compose.trace.DispatchingThunk
import container.ContentContainerView
import flex.engine.section.IntegerActionHandler
import flex.engine.section.SectionRefreshListener
import flex.feature.evsanix.scaffold.EvsanixScaffoldTouchListener
import java.util.TreeMap
import savedstate.StickyStateDelegate
import task.ViewTask
import ui.recycler.LayoutManagerAccess
import update.StickyUpdateReason

/**
 * Drives sticky section headers for a [RecyclerView] by attaching overlays to a host container.
 *
 * The controller keeps [StickyHeaderController2] instances in sync with the adapter, tracks
 * which positions belong to each registered sticky predicate, and updates the sticky overlay
 * when scrolling or data changes require it.
 */
internal class StickyHeaderController(
    val host: ContentContainerView,
    integerHandler: IntegerActionHandler,
    sectionListener: SectionRefreshListener,
) {
    var recyclerView: RecyclerView? = null
    /**
     * This is the adapter that currently has adapterObserver registered. syncAdapter compares it
     * against the RecyclerView's adapter.
     */
    var adapter: RecyclerView.Adapter<*>? = null
    var stateHolder: StickyChildAttachListener? = null
    val stickyItems: MutableList<StickyHeaderController2> = ArrayList(0)
    val adapterObserver: StickyAdapterObserver = StickyAdapterObserver(this)
    /**
     * StickyStrategyDefault means nothing changed since the last pass. StickyStrategyNone means
     * everything may have changed. ForceUpdateRange carries the merged changed ranges.
     */
    var updateType: ParsableByteArray = StickyStrategyDefault
    val layoutRunnable: A_2 = A_2(this, 3)
    val attachListener: a_2 = a_2(this, 1)
    val updateRunnable: ViewTask = ViewTask(this, 7)
    var topPosition: Int = -1
    var bottomPosition: Int = -1

    init {
        // The state delegate is only installed when the host implements StickyDelegateAware.
        val delegateAware = host as? StickyDelegateAware
        if (delegateAware != null) {
            delegateAware.setInstanceStateDelegate(StickyStateDelegate(this))
        }
    }

    /**
     * Removing the callback before posting it collapses several requests into one pending run.
     * When recyclerView is null, nothing is scheduled.
     */
    fun scheduleUpdate() {
        recyclerView?.removeCallbacks(updateRunnable)
        recyclerView?.post(updateRunnable)
    }

    /**
     * Moves the observer to the new adapter and marks everything changed, because none of the new
     * adapter's positions have been evaluated yet.
     */
    fun syncAdapter() {
        val newAdapter = recyclerView?.getAdapter()
        if (this.adapter != newAdapter) {
            this.adapter?.unregisterAdapterDataObserver(adapterObserver)
            this.adapter = newAdapter
            this.adapter?.registerAdapterDataObserver(adapterObserver)
            updateType = StickyStrategyNone
        }
    }

    @Suppress("CyclomaticComplexMethod", "LongMethod", "NestedBlockDepth")
    fun updateStickyViews(reason: StickyUpdateReason, scrollOffset: Int) {
        // While the host is in layout, the pass is postponed to a later post instead of adding
        // views mid-layout.
        if (host.isInLayout()) {
            scheduleUpdate()
            return
        }
        // Without a LayoutManagerAccess the pass stops here, and updateType keeps its pending
        // value for the next attempt.
        val la = recyclerView?.getLayoutManager() as? LayoutManagerAccess ?: return
        syncAdapter()
        // After any data change, each item's position list is rebuilt by testing every adapter
        // position with its predicate. For example, a predicate true at 0, 5 and 9 gives [0, 5,
        // 9]. The cost is linear in the item count for each sticky item.
        if (updateType != StickyStrategyDefault) {
            for (item in stickyItems) {
                val adapter = recyclerView?.getAdapter()
                val holder = item.getAdapterPositions()
                holder.second.clear()
                if (adapter != null) {
                    for (i in 0..<adapter.getItemCount()) {
                        if (holder.first.invoke(i) as Boolean) {
                            holder.second.add(i)
                        }
                    }
                }
                // The callback holder's list is refilled the same way, from its own predicate.
                val credentials = item.getCallbackHolder()
                credentials.c.clear()
                if (adapter != null) {
                    for (i in 0..<adapter.getItemCount()) {
                        if (credentials.b.invoke(i) as Boolean) {
                            credentials.c.add(i)
                        }
                    }
                }
            }
        }
        for (item in stickyItems) {
            val strategy = updateType
            val holder = item.getAdapterPositions()
            if (holder.second.size <= 0) {
                item.hideStickyView(true)
            }

            var offset = item.getVisibilityPredicate().invoke(la) as Int
            // A result of -1 from the visibility predicate falls back to the offset provider.
            if (offset == -1) {
                offset = item.getOffsetProvider().invoke()
            }

            // pendingPosition is an index into the position list, with -1 meaning none.
            // lookupIndex turns it into an adapter position.
            var pendingPosition = item.getIndexPredicate().invoke(offset)
            val view = item.getRecyclerView()
            when (item.getEdge()) {
                // The next header takes over early once its row's top is within its sticky height.
                // For example, index 1 checks index 2. If that row has y 40 and the sticky height
                // is 48, index 2 is chosen. With no candidate, index 0 is checked.
                StickyEdge.START -> {
                    val index = if (pendingPosition == -1) 0 else pendingPosition + 1
                    val position = holder.lookupIndex(index)
                    if (position != -1) {
                        val view2 = view.findViewHolderForAdapterPosition(position)?.itemView
                        if (view2 != null && view2.getY() <= item.getStickyHeight(position).toFloat()) {
                            pendingPosition = index
                        }
                    }
                }

                // This mirrors START for the bottom edge. It checks the previous header, or the
                // last one when there is no candidate, against the RecyclerView height minus the
                // sticky height.
                StickyEdge.END -> {
                    val index = if (pendingPosition == -1) holder.second.size - 1 else pendingPosition - 1
                    if (index >= 0) {
                        val position = holder.lookupIndex(index)
                        if (position != -1) {
                            val view3 = view.findViewHolderForAdapterPosition(position)?.itemView
                            if (view3 != null &&
                                view3.getBottom() >= view.getHeight() - item.getStickyHeight(position)
                            ) {
                                pendingPosition = index
                            }
                        }
                    }
                }
            }
            // With no header to show, the item is hidden and its translation step is skipped.
            if (pendingPosition == -1) {
                item.hideStickyView(true)
                continue
            }
            val matchingIndex = holder.lookupIndex(pendingPosition)
            // Says whether the bound data may be stale. Default never is, None always is, and a
            // ForceUpdateRange is when a merged range covers the position. For example, with
            // ranges {3→5}, position 4 finds floor key 3 with end 5 and gives true, while position
            // 6 gives false.
            val rangePredicate = when (strategy) {
                is StickyStrategyDefault -> false
                is ForceUpdateRange -> {
                    val target = strategy.handler.getTarget() as TreeMap<Int, Int>
                    val entry = target.floorKey(matchingIndex)
                    if (entry != null) {
                        val last = target.get(entry)
                        last != null && entry <= matchingIndex && matchingIndex <= last
                    } else {
                        false
                    }
                }

                is StickyStrategyNone -> true
            }
            // The position is unchanged and its data was not touched, so only the existing view's
            // layout is updated.
            if (!rangePredicate && matchingIndex == item.getCurrentPosition()) {
                val currentView = item.getStickyView()
                if (currentView != null) {
                    item.updateStickyLayout(currentView, matchingIndex, la)
                }
            } else {
                val adapter2 = view.getAdapter()
                if (adapter2 != null) {
                    @Suppress("AvoidComplexExpressionInLoopCondition")
                    val shouldHide = !(rangePredicate && -1 != item.getCurrentPosition() &&
                        matchingIndex == item.getCurrentPosition())
                    item.hideStickyView(shouldHide)
                    item.setCurrentPosition(matchingIndex)
                    item.setPendingPosition(pendingPosition)
                    val viewType = adapter2.getItemViewType(matchingIndex)
                    // A fresh ViewHolder is created and bound outside the RecyclerView's own pool.
                    // The remove callback keeps the adapter and holder.
                    val newView = adapter2.createViewHolder(item.getContainer(), viewType)
                    adapter2.bindViewHolder(newView, matchingIndex)
                    item.setRemoveCallback(DispatchingThunk(28, adapter2, newView))
                    val itemView = newView.itemView
                    item.setStickyView(itemView)
                    // Views without an id (View.NO_ID, -1) get a generated one.
                    if (itemView.getId() == -1) {
                        itemView.setId(View.generateViewId())
                    }
                    itemView.setOnTouchListener(EvsanixScaffoldTouchListener(1))
                    item.updateStickyLayout(itemView, matchingIndex, la)
                    itemView.addOnLayoutChangeListener(item.getLayoutChangeListener())
                    item.getContainer().addView(itemView)
                    // The in-list row for the header becomes INVISIBLE (4), so it is not drawn
                    // twice but still takes up its space.
                    view.findViewHolderForAdapterPosition(matchingIndex)?.let {
                        it.itemView.setVisibility(4)
                    }
                }
            }
            // The translation is applied on every pass, including when the view is reused.
            val translationY = item.computeScrollOffset(reason, scrollOffset)
            item.getStickyView()?.setTranslationY(translationY.toFloat())
            item.onScrolled(translationY)
        }
        // With no new notifications, the next pass skips the position rescans and keeps the
        // current views.
        updateType = StickyStrategyDefault
    }

    companion object {
        /**
         * Runs a pass with the IGNORE reason and a zero scroll offset.
         */
        fun refreshIgnored(p: StickyHeaderController) =
            p.updateStickyViews(StickyUpdateReason.IGNORE, 0)
    }
}

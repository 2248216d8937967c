/*
 * Scrolls a RecyclerView to an adapter index so the item lands at its top, center or bottom,
 * either animated or instantly, and drives the shared snapping-callbacks helper along the way. The
 * animated path computes the final offset for each target view it is given. The instant path for
 * CENTER and BOTTOM first jumps near the index, then, on a posted frame, measures the drawn view
 * and jumps again. Each path resets the helper, attaches the item's snapping callbacks if it has
 * any, and finishes them when the scroll ends.
 */
package flex.engine.section.feeder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import flex.engine.section.model.ScrollPosition
import flex.scroll.ScrollOffsetManager
import flex.scroll.smoothScrollToPositionWithOffsetProvider
import flex.utils.android.dpToPx
import items.ListItem
import ui.recycler.LayoutManagerAccess
import snapping.SnappingItem
import snapping.SnappingCallbacksHelper as SnappingState

/**
 * Offset in pixels for the first jump in the instant path, which puts the target just inside the
 * viewport so it gets laid out.
 */
private const val OFFSET_TO_DRAW_TARGET_AND_AVOID_TWITCHING = 10

/**
 * Handles scrolling to an item with snapping callback support.
 */
internal class ItemScrollHelper(
    private val snappingCallbacksHelper: SnappingState,
) {
    /**
     * Kept across calls; only the animated path's offsetProvider consults it.
     */
    private val offsetManager = ScrollOffsetManager()

    /**
     * Scrolls to a item at the specified position.
     *
     * @param layoutManagerAccess The layout manager to perform the scroll
     * @param item The item object to scroll to (used for checking SnappingCallbacks)
     * @param index The resolved position of the item
     * @param scrollPosition Where to position the item on screen (TOP, CENTER, BOTTOM)
     * @param offsetDp Additional offset in dp
     * @param soft If true: smooth. If false: instant
     * @param recyclerView The RecyclerView instance (needed for dp to px conversion)
     */
    fun scrollToItem(
        recyclerView: RecyclerView,
        layoutManagerAccess: LayoutManagerAccess,
        item: ListItem,
        index: Int,
        scrollPosition: ScrollPosition,
        offsetDp: Int,
        soft: Boolean,
    ) {
        // Cancels any scroll in flight so it cannot continue during, or fight with, the new one.
        recyclerView.stopScroll()

        val context = recyclerView.context
        // Negated, so a positive offsetDp becomes a negative pixel offset that is later added to
        // the position-based offset.
        val offset = -offsetDp.dpToPx(context)

        if (soft) {
            scrollToItemAnimated(recyclerView, item, index, scrollPosition, offset)
        } else {
            scrollToItemInstantly(recyclerView, layoutManagerAccess, item, index, scrollPosition, offset)
        }
    }

    /**
     * Soft scroll: smooth scroll with an offset provider.
     */
    private fun scrollToItemAnimated(
        recyclerView: RecyclerView,
        item: ListItem,
        index: Int,
        scrollPosition: ScrollPosition,
        offset: Int,
    ) {
        // Read once before the animation starts; the offset provider reuses this value instead of
        // reading it again.
        val recyclerViewHeight = recyclerView.measuredHeight
        val snappingCallbacks = (item as? SnappingItem)?.snappingCallbacks

        // Reset any previous scroll state
        snappingCallbacksHelper.reset()

        if (snappingCallbacks != null) {
            snappingCallbacksHelper.attachCallbacks(snappingCallbacks)
        }

        smoothScrollToPositionWithOffsetProvider(
            recyclerView = recyclerView,
            position = index,
            onFinish = {
                if (snappingCallbacks != null &&
                    snappingCallbacks == snappingCallbacksHelper.activeCallbacks
                ) {
                    // Finished only if these callbacks are still the active ones, so a later
                    // scroll that reset or replaced them is not finished by this older animation.
                    snappingCallbacksHelper.finishCallbacks()
                }
            },
            offsetProvider = { view ->
                val shouldComputeTarget = offset > 0
                val offsetPx = offsetManager.getOffset(offset, shouldComputeTarget)
                calculatePositionOffset(
                    recyclerView = recyclerView,
                    item = item,
                    offset = offsetPx,
                    scrollPosition = scrollPosition,
                    recyclerViewHeight = recyclerViewHeight,
                    targetView = view,
                )
            },
        )
    }

    /**
     * Hard scroll with snapping callback support.
     */
    private fun scrollToItemInstantly(
        recyclerView: RecyclerView,
        layoutManagerAccess: LayoutManagerAccess,
        item: ListItem,
        index: Int,
        scrollPosition: ScrollPosition,
        offset: Int,
    ) {
        val recyclerViewHeight = recyclerView.measuredHeight

        // TOP needs no measurement: the target's top goes at the offset, so a single jump is
        // enough.
        if (scrollPosition == ScrollPosition.TOP) {
            // Passes 0 for the height, which only the BOTTOM branch of getSnappingOffset reads, so
            // here it has no effect.
            val snappingOffset = getSnappingOffset(
                recyclerView = recyclerView,
                item = item,
                scrollPosition = scrollPosition,
                recyclerViewHeight = 0,
            )
            // Uses the item's snapping start offset when it has one, otherwise the negated dp
            // offset.
            scrollWithSnappingCallbacks(
                layoutManagerAccess = layoutManagerAccess,
                listItem = item,
                index = index,
                offset = snappingOffset ?: offset,
            )
        } else {
            // For non-TOP positions: draw the target view first, then measure it
            layoutManagerAccess.scrollToPositionWithOffset(
                index,
                recyclerViewHeight - (recyclerViewHeight - OFFSET_TO_DRAW_TARGET_AND_AVOID_TWITCHING),
            )
            // Runs after the first jump has laid out the target; if its view holder is still
            // missing, no second jump happens and no callbacks are attached.
            recyclerView.post {
                val targetView = recyclerView.findViewHolderForAdapterPosition(index)?.itemView
                if (targetView != null) {
                    val finalOffset = calculatePositionOffset(
                        recyclerView = recyclerView,
                        item = item,
                        offset = offset,
                        scrollPosition = scrollPosition,
                        recyclerViewHeight = recyclerViewHeight,
                        targetView = targetView,
                    )
                    scrollWithSnappingCallbacks(
                        layoutManagerAccess = layoutManagerAccess,
                        listItem = item,
                        index = index,
                        offset = finalOffset,
                    )
                }
            }
        }
    }

    /**
     * Scrolls to a position with snapping callback support.
     */
    private fun scrollWithSnappingCallbacks(
        layoutManagerAccess: LayoutManagerAccess,
        listItem: ListItem,
        index: Int,
        offset: Int,
    ) {
        // Clears any callbacks left by a previous scroll before this item's callbacks are
        // attached.
        snappingCallbacksHelper.reset()
        val snappingCallbacks = (listItem as? SnappingItem)?.snappingCallbacks
        if (snappingCallbacks != null) {
            snappingCallbacksHelper.attachCallbacks(snappingCallbacks)
        }

        layoutManagerAccess.scrollToPositionWithOffset(index, offset)

        // Finished at once, because an instant scroll has no animation end to wait for.
        if (snappingCallbacks != null) {
            snappingCallbacksHelper.finishCallbacks()
        }
    }

    /**
     * Calculates the final scroll offset based on the desired scroll position.
     */
    private fun calculatePositionOffset(
        recyclerView: RecyclerView,
        item: ListItem,
        offset: Int,
        scrollPosition: ScrollPosition,
        recyclerViewHeight: Int,
        targetView: View,
    ): Int {
        // Passes the target view's height as recyclerViewHeight, so a BOTTOM snapping offset
        // becomes RecyclerView height minus view height minus the end offset, e.g. 1000 - 200 - 16
        // = 784.
        val snappingOffset = getSnappingOffset(
            recyclerView = recyclerView,
            item = item,
            scrollPosition = scrollPosition,
            recyclerViewHeight = targetView.measuredHeight,
        )
        // A snapping offset replaces the computed one entirely, and the caller's dp offset is then
        // ignored.
        if (snappingOffset != null) return snappingOffset

        // TOP aligns the view's top, CENTER leaves equal space above and below, and BOTTOM aligns
        // the view's bottom with the viewport's.
        val zeroFor0OrHeightMidHeightFor50OrHeightFor100 = when (scrollPosition) {
            ScrollPosition.TOP -> 0
            ScrollPosition.CENTER -> (recyclerViewHeight - targetView.measuredHeight) / 2
            ScrollPosition.BOTTOM -> recyclerViewHeight - targetView.measuredHeight
        }
        // The negated dp offset is added last, e.g. BOTTOM with a 1000 px viewport, a 200 px view
        // and 8 px gives 800 - 8 = 792.
        return offset + zeroFor0OrHeightMidHeightFor50OrHeightFor100
    }

    /**
     * Gets the appropriate snapping offset for a item based on its type and position.
     */
    private fun getSnappingOffset(
        recyclerView: RecyclerView,
        item: ListItem,
        scrollPosition: ScrollPosition,
        recyclerViewHeight: Int,
    ): Int? {
        val context = recyclerView.context
        val recyclerMeasuredHeight = recyclerView.measuredHeight
        // Gives a value only for TOP with a snapping start or BOTTOM with a snapping end, and only
        // when that entry's offset is non-null; CENTER never snaps.
        return when {
            (item as? SnappingItem)?.snappingStart != null &&
                    scrollPosition == ScrollPosition.TOP -> {
                (item as SnappingItem).snappingStart?.offset?.let { offsetDp ->
                    offsetDp.dpToPx(context)
                }
            }

            (item as? SnappingItem)?.snappingEnd != null &&
                    scrollPosition == ScrollPosition.BOTTOM -> {
                (item as SnappingItem).snappingEnd?.offset?.let { offsetDp ->
                    recyclerMeasuredHeight - recyclerViewHeight - offsetDp.dpToPx(context)
                }
            }

            else -> {
                null
            }
        }
    }
}

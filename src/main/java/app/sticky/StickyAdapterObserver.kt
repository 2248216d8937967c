/*
 * Turns adapter change notifications into a pending sticky-header refresh on the controller. A
 * full onChanged sets StickyStrategyNone. Each range callback merges its range into the
 * PluginHolder of a ForceUpdateRange, creating one the first time, so several notifications before
 * the next pass add up. Every callback then schedules an update, which the controller uses and
 * resets.
 */
package app.sticky

import androidx.recyclerview.widget.RecyclerView
import app.notification.PluginHolder

/**
 * Observes adapter data changes to keep the sticky header state consistent.
 */
internal class StickyAdapterObserver(
    private val controller: StickyHeaderController,
) : RecyclerView.AdapterDataObserver() {
    @Override
    override fun onChanged() {
        controller.updateType = StickyStrategyNone
        controller.scheduleUpdate()
    }

    override fun onItemRangeChanged(
        positionStart: Int,
        itemCount: Int,
        payload: Any?,
    ): Unit = handleRangeUpdate(positionStart, itemCount)

    override fun onItemRangeInserted(
        positionStart: Int,
        itemCount: Int,
    ): Unit = handleRangeUpdate(positionStart, itemCount)

    override fun onItemRangeMoved(
        fromPosition: Int,
        toPosition: Int,
        itemCount: Int,
    ): Unit = handleRangeUpdate(toPosition, 1)

    override fun onItemRangeRemoved(
        positionStart: Int,
        itemCount: Int,
    ): Unit = handleRangeUpdate(positionStart, itemCount)

    private fun handleRangeUpdate(start: Int, length: Int) {
        // A zero-length notification adds an empty range. Otherwise, for example, start 3 and
        // length 2 give 3..5.
        val range = if (length == 0) IntRange.EMPTY else start..(start + length)
        when (val strategy = controller.updateType) {
            is ForceUpdateRange -> strategy.handler.mergeRange(range)
            else -> {
                val handler = PluginHolder(28)
                handler.mergeRange(range)
                controller.updateType = ForceUpdateRange(handler)
            }
        }
        controller.scheduleUpdate()
    }
}

package flex.scroll

import kotlin.math.abs

/**
 * Adds a ±1 nudge to each scroll while keeping the running total within ±2.
 */
class ScrollOffsetManager {

    private companion object {
        private const val MAX_COLLECTED_OFFSET_BOUND = 2
    }

    // collected offset to both start and end side
    private var collectedOffset = 0

    /**
     * Adds [newOffset] to the collected offset and returns it, unless the collected total
     * would exceed [MAX_COLLECTED_OFFSET_BOUND]; then the collected offset is reset and
     * its negated value is returned.
     */
    private fun getCollectedOffset(newOffset: Int): Int {
        // E.g. three calls toward the end give +1, +1, then -2 with a reset, so the nudges cancel
        // over a cycle.
        return if (abs(collectedOffset + newOffset) > MAX_COLLECTED_OFFSET_BOUND) {
            val currentOffset = -collectedOffset
            collectedOffset = 0
            currentOffset
        } else {
            collectedOffset += newOffset

            newOffset
        }
    }

    fun getOffset(targetOffset: Int, isLayoutToEnd: Boolean): Int
            = targetOffset + getCollectedOffset(if (isLayoutToEnd) 1 else -1)
}

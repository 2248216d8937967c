package flex.engine.section.decorations

import androidx.recyclerview.widget.GridLayoutManager
import flex.scroll.SpanProvider

/**
 * Span queries over a grid of adapter positions; wrap() answers them from a GridLayoutManager and
 * its current span count.
 */
interface GridLayoutLookup : SpanProvider {

    fun getItemCount(): Int

    /**
     * Find ref item position that overlaps item at [childIndex] from the bottom.
     * Ref item should be in the next span group and its span range should cover the span range of [childIndex]
     */
    fun findBottomOverlappingItemPosition(childIndex: Int): Int? {
        // Returns null on the last row, or when no single next-row item spans the whole column
        // range of this one.
        val spanRowIndex = getSpanGroupIndex(childIndex)
        val spanColumnIndex = getSpanIndex(childIndex)
        val spanCount = getSpanSize(childIndex)

        var result: Int? = null
        run {
            (childIndex + 1 until getItemCount()).forEach { possibleChildIndex ->
                when {
                    // Assumes the group index never decreases with position, as in
                    // GridLayoutManager, so once past the next row no match can follow.
                    getSpanGroupIndex(possibleChildIndex) > spanRowIndex + 1 -> {
                        return@run
                    }
                    getSpanGroupIndex(possibleChildIndex) == spanRowIndex + 1 -> {
                        // Containment test: a size-1 item at span 1 is covered by a next-row item
                        // at span 0 of size 2, since 0 <= 1 and 1 + 1 <= 0 + 2.
                        if (getSpanIndex(possibleChildIndex) <= spanColumnIndex &&
                            spanColumnIndex + spanCount <= getSpanIndex(possibleChildIndex) + getSpanSize(possibleChildIndex)
                        ) {
                            result = possibleChildIndex

                            return@run
                        }
                    }
                }
            }
        }
        return result
    }

    /**
     * Find ref item position that overlaps item at [childIndex] from the top.
     * Ref item should be in the previous span group and its span range should cover the span range of [childIndex]
     */
    fun findTopOverlappingItemPosition(childIndex: Int): Int? {
        val spanRowIndex = getSpanGroupIndex(childIndex)
        val spanColumnIndex = getSpanIndex(childIndex)
        val spanCount = getSpanSize(childIndex)

        var result: Int? = null
        run {
            (childIndex - 1 downTo 0).forEach { possibleChildIndex ->
                when {
                    // Mirror of the bottom search: walks backwards and stops once the scan goes
                    // above the previous row.
                    getSpanGroupIndex(possibleChildIndex) < spanRowIndex - 1 -> {
                        return@run
                    }
                    getSpanGroupIndex(possibleChildIndex) == spanRowIndex - 1 -> {
                        if (getSpanIndex(possibleChildIndex) <= spanColumnIndex &&
                            spanColumnIndex + spanCount <= getSpanIndex(possibleChildIndex) + getSpanSize(possibleChildIndex)
                        ) {
                            result = possibleChildIndex
                            return@run
                        }
                    }
                }
            }
        }
        return result
    }

    fun getSpanGroupIndex(index: Int): Int



    companion object {
        fun wrap(layoutManager: GridLayoutManager): GridLayoutLookup {
            return object : GridLayoutLookup {
                override fun getItemCount(): Int = layoutManager.itemCount

                override fun getSpanSize(index: Int): Int = layoutManager.spanSizeLookup.getSpanSize(index)

                /**
                 * The span count is read on every call, so a span count change is picked up
                 * without re-wrapping.
                 */
                override fun getSpanIndex(index: Int): Int = layoutManager.spanSizeLookup.getSpanIndex(index, spanCount)

                override fun getSpanGroupIndex(index: Int): Int = layoutManager.spanSizeLookup.getSpanGroupIndex(index, spanCount)

                override val spanCount: Int get() = layoutManager.spanCount
            }
        }
    }
}

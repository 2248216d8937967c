package spans

import androidx.recyclerview.widget.GridLayoutManager
import list.adapter.DelegatingListAdapter
import section.HasSectionSpan
import ui.recycler.ListItemDelegate

/** An item's share of the feed's grid: [size] of [SectionSpanSizeLookup.SPAN_COUNT] spans (also `span.SectionSpan`). */
data class SectionSpan(val size: Int) {
    companion object {
        val FULL = SectionSpan(SectionSpanSizeLookup.SPAN_COUNT)

        /** [columns] of a section of [columnCount] columns. */
        fun of(columns: Int, columnCount: Int): SectionSpan =
            SectionSpan((SectionSpanSizeLookup.SPAN_COUNT * columns.coerceIn(1, columnCount.coerceAtLeast(1)) / columnCount.coerceAtLeast(1)))
    }
}

/** The feed's grid spans: an item's span if it has one, else the whole row. */
class SectionSpanSizeLookup(private val adapter: ListItemDelegate) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int =
        ((adapter as DelegatingListAdapter<*>).items.getOrNull(position) as? HasSectionSpan)?.span?.size ?: SPAN_COUNT

    companion object {
        /** The feed grid's span count: splits evenly into 1 to 6 columns. */
        const val SPAN_COUNT = 60
    }
}

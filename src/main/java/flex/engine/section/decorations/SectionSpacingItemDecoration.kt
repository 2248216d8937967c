/*
 * Computes offsets for a sectioned grid so that each section gets its own side insets, equal
 * column widths with a fixed gap, half-gap spacing between rows and top/bottom insets on its edge
 * rows. getItemOffsets reads the item from the adapter, may narrow the view to the section's max
 * content width, then setSpacings derives all four offsets from the item's span position in
 * GridLayoutLookup. Items flagged to ignore insets lose their outer insets and vertical spacing,
 * and neighbours directly above or below them drop the spacing on that side.
 */
package flex.engine.section.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import flex.engine.section.model.HasSectionId
import flex.engine.section.model.SectionItem
import flex.engine.section.model.SectionLayout
import flex.utils.android.dpToPx
import list.adapter.DelegatingListAdapter
import ui.recycler.ListItemDelegate

internal class SectionSpacingItemDecoration(
    private val layout: GridLayoutLookup,
    private val adapter: ListItemDelegate
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        val uis = (adapter as DelegatingListAdapter<*>).items

        // Views without a valid position in the item list keep outRect unchanged; non-section
        // items below do too.
        if (childAdapterPosition !in 0 until uis.size) {
            return
        }

        val ui = uis[childAdapterPosition]

        if (ui is SectionItem) {
            val sectionLayout = ui.sectionLayout

            // Runs before the offsets are set, so the centring offset added in setSpacings matches
            // the narrowed width.
            applyMaxContentWidth(view, parent, sectionLayout)
            setSpacings(
                position = childAdapterPosition,
                view = view,
                parent = parent,
                outRect = outRect,
                sectionLayout = sectionLayout,
                itemProperties = ItemProperties(
                    childCount = layout.getItemCount(),
                    childIndex = childAdapterPosition,
                    itemSpanSize = layout.getSpanSize(childAdapterPosition),
                    spanIndex = layout.getSpanIndex(childAdapterPosition),
                ),
            )
        }
    }

    private fun setSpacings(
        position: Int,
        view: View,
        parent: RecyclerView,
        outRect: Rect,
        sectionLayout: SectionLayout,
        itemProperties: ItemProperties,
    ) {
        val sectionLeft = sectionLayout.sectionInsets.left.dpToPx(view)
        val sectionRight = sectionLayout.sectionInsets.right.dpToPx(view)
        val horizontalSpacing = sectionLayout.itemHorizontalSpacing.dpToPx(view)
        // Total horizontal space that insets and gaps take from a row; each span gives up an equal
        // share of it.
        val sectionHorizontalSpacings = sectionLeft + sectionRight + horizontalSpacing * (layout.spanCount - 1)

        // Example with spanCount 2, insets 16 and spacing 8: the total is 40, so the left column
        // gets left 16 and right 4, the right column left 4 and right 16; each column loses 20 px
        // and the gap between them is 4 + 4 = 8. A full-width item gets 16 on both sides. Integer
        // division can shift results by a pixel.
        val spanLeft = itemProperties.spanIndex
        val spanRight = itemProperties.spanIndex + itemProperties.itemSpanSize

        // compensate left item decoration and add item space decoration
        outRect.left =
            sectionLeft - sectionHorizontalSpacings * spanLeft / layout.spanCount + horizontalSpacing * spanLeft
        // compensate right item decoration and add item space decoration
        outRect.right = -(
                sectionLeft - sectionHorizontalSpacings * spanRight / layout.spanCount + horizontalSpacing * (spanRight - 1)
                )

        val ignoreInsets = getIgnoreInsets(position)

        // Only outer edges are cleared; an inner edge keeps its share of the gap.
        if (ignoreInsets && spanLeft == 0) {
            // remove section insets
            outRect.left = 0
        }

        if (ignoreInsets && spanRight == layout.spanCount) {
            // remove section insets
            outRect.right = 0
        }

        val sectionMaxContentWidth = sectionLayout.maxContentWidth
        if (sectionMaxContentWidth != null) {
            val maxContentWidth = sectionMaxContentWidth.dpToPx(view)
            val columnCount = sectionLayout.columnCount
            // Uses sectionLayout.columnCount, which can differ from the layout.spanCount used
            // above.
            val columnWidth = (parent.width - sectionLeft - sectionRight - (columnCount - 1) * horizontalSpacing) / columnCount
            // Half the excess goes to each side to centre the narrowed view; a 300 px column with
            // a 240 px cap adds 30 px left and right.
            if (columnWidth > maxContentWidth) {
                val centerOffset = (columnWidth - maxContentWidth) / 2
                outRect.left += centerOffset
                outRect.right += centerOffset
            }
        }

        if (ignoreInsets) {
            outRect.top = 0
            outRect.bottom = 0
        } else {
            // Each side takes half the spacing, so two stacked items add up to the full gap
            // between rows.
            val verticalSpacingDpHalf = sectionLayout.itemVerticalSpacing / 2
            val verticalSpacingPx = verticalSpacingDpHalf.dpToPx(view)

            // Spacing is dropped next to an item that ignores insets, so such items sit flush
            // against their neighbours.
            val topOverlapItemPosition = layout.findTopOverlappingItemPosition(position)
            outRect.top = if (topOverlapItemPosition != null && getIgnoreInsets(topOverlapItemPosition)) {
                0
            } else {
                verticalSpacingPx
            }

            val bottomOverlapItemPosition = layout.findBottomOverlappingItemPosition(position)
            outRect.bottom = if (bottomOverlapItemPosition != null && getIgnoreInsets(bottomOverlapItemPosition)) {
                0
            } else {
                verticalSpacingPx
            }
        }

        // Edge checks run last and override the spacing set above with the section's top or bottom
        // inset.
        if (isTopEdge(itemProperties)) {
            if (!ignoreInsets) {
                outRect.top = sectionLayout.sectionInsets.top.dpToPx(view)
            } else {
                outRect.top = 0
            }
        }

        if (isBottomEdge(itemProperties)) {
            if (!ignoreInsets) {
                outRect.bottom = sectionLayout.sectionInsets.bottom.dpToPx(view)
            } else {
                outRect.bottom = 0
            }
        }
    }

    /**
     * Calculate is item at [ItemProperties.childIndex] placed on top edge of section
     */
    private fun isTopEdge(itemProperties: ItemProperties): Boolean {
        // No overlapping item above counts as a section edge. Two items without a section id
        // compare as the same section, since both ids are null.
        return layout.findTopOverlappingItemPosition(itemProperties.childIndex)?.let {
            val uis = (adapter as DelegatingListAdapter<*>).items
            val uiFirst = uis.getOrNull(itemProperties.childIndex) as? HasSectionId
            val uiTop = uis.getOrNull(it) as? HasSectionId
            uiFirst?.sectionId != uiTop?.sectionId
        } ?: true
    }

    /**
     * Calculate is item at [ItemProperties.childIndex] placed on bottom edge of section
     */
    private fun isBottomEdge(itemProperties: ItemProperties): Boolean {
        // Same as isTopEdge, using the overlapping item in the next span group.
        return layout.findBottomOverlappingItemPosition(itemProperties.childIndex)?.let {
            val uis = (adapter as DelegatingListAdapter<*>).items
            val uiFirst = uis.getOrNull(itemProperties.childIndex) as? HasSectionId
            val uiTop = uis.getOrNull(it) as? HasSectionId
            uiFirst?.sectionId != uiTop?.sectionId
        } ?: true
    }

    private fun applyMaxContentWidth(
        view: View,
        parent: RecyclerView,
        sectionLayout: SectionLayout
    ) {
        // Adjust width by max content width
        val sectionMaxContentWidth = sectionLayout.maxContentWidth
        if (sectionMaxContentWidth != null) {
            val maxContentWidth = sectionMaxContentWidth.dpToPx(view)
            val calculatedWidthPx = sectionLayout.sectionInsets.left.dpToPx(view) +
                    sectionLayout.sectionInsets.right.dpToPx(view) +
                    sectionLayout.itemHorizontalSpacing.dpToPx(view) * (sectionLayout.columnCount - 1)
            val columnWidth = (parent.width - calculatedWidthPx) / sectionLayout.columnCount
            if (columnWidth > maxContentWidth) {
                val layoutParams = view.layoutParams
                // Assigning layoutParams requests a new layout, so they are written only when the
                // width changes.
                if (
                    layoutParams != null &&
                    layoutParams.width != maxContentWidth
                ) {
                    layoutParams.width = maxContentWidth
                    view.layoutParams = layoutParams
                }
            }
        }
    }

    /**
     * Out-of-range indices and items without a snippet layout count as not ignoring insets.
     */
    private fun getIgnoreInsets(childIndex: Int): Boolean {
        val uis = (adapter as DelegatingListAdapter<*>).items
        return if (childIndex in 0 until uis.size) {
            (uis[childIndex] as? SectionItem)?.snippetLayout?.ignoreInsets == true
        } else {
            false
        }
    }

    /**
     * True at position 0 or below, or when the previous item has no or a different section id;
     * false past the end or when this item has no section id.
     */
    private fun isFirstInSection(position: Int): Boolean {
        if (position <= 0) return true
        val uis = (adapter as DelegatingListAdapter<*>).items
        if (position >= uis.size) return false
        val ui = uis[position]
        if (ui !is HasSectionId) return false
        val sectionId = ui.sectionId ?: return false

        return when (val prevUi = uis[position - 1]) {
            !is HasSectionId -> true
            else -> sectionId != prevUi.sectionId
        }
    }

    /**
     * Grid placement of one item, built in getItemOffsets and read by setSpacings and the edge
     * checks.
     */
    class ItemProperties(
        val childCount: Int,
        val childIndex: Int,
        val itemSpanSize: Int,
        val spanIndex: Int,
    )

}

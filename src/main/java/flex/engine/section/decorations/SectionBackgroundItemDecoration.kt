/*
 * Paints a full-width coloured band behind each run of consecutive visible section items that
 * share a background colour. The first draw builds a cache of these runs from the current children
 * and registers a listener that rebuilds it whenever a child attaches or detaches. Each onDraw
 * then only resolves the themed colour and fills the cached rectangles, stretching a run to the
 * padded top or bottom when it holds the first or last adapter item.
 */
package flex.engine.section.decorations

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import flex.engine.section.model.SectionItem
import flex.theme.ThemedColor
import flex.theme.ThemedColorResolver
import list.adapter.DelegatingListAdapter
import ui.recycler.ListItemDelegate

/**
 * The adapter passed in must be a DelegatingListAdapter, because the cache rebuild casts it and
 * would throw otherwise.
 */
internal class SectionBackgroundItemDecoration(
    private val adapter: ListItemDelegate,
    private val colorResolver: ThemedColorResolver
) : RecyclerView.ItemDecoration() {

    /**
     * One Rect reused for bounds queries and the drawn rectangle, so no Rect is created per draw.
     */
    private val bounds = Rect()
    private val paint = Paint()
    /**
     * Runs from the last rebuild, in child order; cleared and refilled on every rebuild.
     */
    private val childBackgroundCache = mutableListOf<SectionBackground>()
    /**
     * Null until the first draw; it also marks that the cache was built and the listener
     * registered, so both happen once.
     */
    private var childAttachDetachListener: ChildAttachDetachListener? = null

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        // Keeps bands out of the padding area when the list clips its children to padding.
        if (parent.clipToPadding) {
            canvas.clipRect(
                parent.paddingLeft,
                parent.paddingTop,
                parent.width - parent.paddingRight,
                parent.height - parent.paddingBottom
            )
        }

        if (childAttachDetachListener == null) {
            rebuildSectionBackgroundsCache(parent)
            val listener = ChildAttachDetachListener(parent)
            parent.addOnChildAttachStateChangeListener(listener)
            childAttachDetachListener = listener
        }
        childBackgroundCache.forEach {
            drawBackground(canvas, parent, it)
        }
        canvas.restore()
    }

    private fun drawBackground(canvas: Canvas, parent: RecyclerView, sectionBackground: SectionBackground) {
        // A run that holds adapter item 0 starts at the padded top instead of at its first view,
        // so the band also fills the space above the list's first item.
        val sectionBgTop = if (sectionBackground.isOnTop) parent.paddingTop else {
            parent.getDecoratedBoundsWithMargins(sectionBackground.firstSectionView, bounds)
            bounds.top
        }
        val sectionBgBottom = if (sectionBackground.isOnBottom) parent.height - parent.paddingBottom else {
            parent.getDecoratedBoundsWithMargins(sectionBackground.lastSectionView, bounds)
            bounds.bottom
        }

        bounds.top = sectionBgTop
        bounds.bottom = sectionBgBottom
        // Bands always span the whole canvas width, whatever the horizontal padding or item
        // offsets.
        bounds.right = canvas.width
        bounds.left = 0

        paint.color = colorResolver.getColor(sectionBackground.sectionBgColor)

        canvas.drawRect(bounds, paint)
    }

    /**
     * Groups children in child order into runs, closing a run whenever the colour differs from the
     * previous child's. Example: positions 3, 4, 5 coloured A, A, B emit run A over views 3 and 4
     * when 5 is reached, then run B for view 5 after the loop; neither touches the top because 3
     * is not 0.
     */
    private fun rebuildSectionBackgroundsCache(parent: RecyclerView) {
        childBackgroundCache.clear()
        val uis = (adapter as DelegatingListAdapter<*>).items

        val childCount = parent.childCount
        var (firstSectionPosition: Int?, firstSectionView: View?) = null to null
        var (lastSectionPosition: Int?, lastSectionView: View?) = null to null
        var sectionBgColor: ThemedColor? = null
        var isOnTop = true
        var isOnBottom = true
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            // Children with no valid adapter position are skipped and do not break the current
            // run.
            if (position in 0 until uis.size) {
                val ui = uis[position]

                val currentSectionBgColor = (ui as? SectionItem)?.sectionAppearance?.backgroundColor
                if (currentSectionBgColor != sectionBgColor) {
                    // These flags describe the run that is ending, so they are computed before the
                    // trackers move to the new run.
                    isOnTop = firstSectionPosition == 0
                    isOnBottom = lastSectionPosition == uis.size - 1
                    SectionBackground.of(
                        firstSectionView = firstSectionView,
                        isOnTop = isOnTop,
                        lastSectionView = lastSectionView,
                        isOnBottom = isOnBottom,
                        sectionBgColor = sectionBgColor
                    )?.also(childBackgroundCache::add)

                    firstSectionPosition = position
                    firstSectionView = child
                    sectionBgColor = currentSectionBgColor
                }
                lastSectionPosition = position
                lastSectionView = child
            }
        }
        // Closes the last run, which the loop never emits.
        isOnTop = firstSectionPosition == 0
        isOnBottom = lastSectionPosition == uis.size - 1
        SectionBackground.of(
            firstSectionView = firstSectionView,
            isOnTop = isOnTop,
            lastSectionView = lastSectionView,
            isOnBottom = isOnBottom,
            sectionBgColor = sectionBgColor
        )?.also(childBackgroundCache::add)
    }

    inner class ChildAttachDetachListener(
        private val parent: RecyclerView
    ) : RecyclerView.OnChildAttachStateChangeListener {

        override fun onChildViewAttachedToWindow(view: View) {
            rebuildSectionBackgroundsCache(parent)
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            rebuildSectionBackgroundsCache(parent)
        }

    }

    class SectionBackground(
        val firstSectionView: View,
        val isOnTop: Boolean,
        val lastSectionView: View,
        val isOnBottom: Boolean,
        val sectionBgColor: ThemedColor,
    ) {

        companion object {
            /**
             * Returns null for an incomplete run, which drops the empty state before the first
             * child and runs of items with no background colour.
             */
            fun of(
                firstSectionView: View?,
                isOnTop: Boolean,
                lastSectionView: View?,
                isOnBottom: Boolean,
                sectionBgColor: ThemedColor?
            ): SectionBackground? {
                return if (
                    firstSectionView != null &&
                    lastSectionView != null &&
                    sectionBgColor != null
                ) {
                    SectionBackground(
                        firstSectionView = firstSectionView,
                        isOnTop = isOnTop,
                        lastSectionView = lastSectionView,
                        isOnBottom = isOnBottom,
                        sectionBgColor = sectionBgColor
                    )
                } else {
                    null
                }
            }
        }
    }

}

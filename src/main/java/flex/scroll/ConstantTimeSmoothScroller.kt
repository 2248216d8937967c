/*
 * A LinearSmoothScroller that aims to finish in about scrollDuration ms however far away the
 * target is. onStart estimates the pixel distance to the target from the first visible item's
 * height, the items per grid row and that view's offset. calculateTimeForScrolling then gives each
 * step its share of scrollDuration in proportion to the distance it covers, and deceleration is
 * held above a minimum speed.
 */
package flex.scroll

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import flex.utils.android.dpToPx
import ui.recycler.LayoutManagerAccess
import ui.recycler.LayoutManagerWrapper
import kotlin.math.abs

/**
 * By default the minimum deceleration speed is 500 dp covered in scrollDuration, and item heights
 * outside 10 to 1000 dp are replaced by 100 dp.
 */
open class ConstantTimeSmoothScroller(context: Context,
                                      private val scrollDuration: Int,
                                      private val minDecelerationSpeedPxPerMillis: Float
                                      = 500.dpToPx(context) / scrollDuration.toFloat(),
                                      private val defaultViewHeight: Int = 100.dpToPx(context),
                                      private val minViewHeight: Int = 10.dpToPx(context),
                                      private val maxViewHeight: Int = 1000.dpToPx(context)
) : LinearSmoothScroller(context) {

    private var estimatedScrollDistance: Int = 0

    override fun calculateTimeForDeceleration(dx: Int): Int {
        // Taking the smaller time caps deceleration at dx / minDecelerationSpeedPxPerMillis ms, so
        // it never runs slower than that speed.
        return Math.min(
            super.calculateTimeForDeceleration(dx),
            (dx / minDecelerationSpeedPxPerMillis).toInt()
        )
    }

    override fun calculateTimeForScrolling(dx: Int): Int {
        // Zero means onStart made no estimate, for example when nothing was laid out, or the
        // estimate came to 0. The default timing is used then, which also avoids dividing by zero.
        if (estimatedScrollDistance == 0) {
            return super.calculateTimeForScrolling(dx)
        }
        // For example, scrollDuration 500, an estimate of 2000 px and dx 400 give 500 * 400 / 2000
        // = 100 ms.
        return (scrollDuration * dx / estimatedScrollDistance.toFloat()).toInt()
    }

    override fun onStart() {
        super.onStart()
        val layoutManager = layoutManager
        val layoutManagerAccess: LayoutManagerAccess? = when (layoutManager) {
            is LayoutManagerAccess -> layoutManager
            is LinearLayoutManager -> LayoutManagerWrapper(layoutManager)
            else -> null
        }
        // If the layout manager is not recognised, the estimate starts from position 0.
        val viewPosition = layoutManagerAccess?.firstVisibleItemPosition() ?: 0
        if (viewPosition == -1) {
            // nothing is laid out yet, so there is no view to measure the distance from
            return
        }

        val spanProvider: SpanProvider? = when (layoutManager) {
            is SpanProvider -> layoutManager
            is GridLayoutManager -> SpanProvider.wrap(layoutManager)
            else -> null
        }
        val spanCount = spanProvider?.let {
            // This gives items per row. For example, 4 spans with a span size of 2 give 2. The max
            // guards against a span size of 0.
            it.spanCount / Math.max(it.getSpanSize(viewPosition), 1)
        } ?: 1

        val visibleView = findViewByPosition(viewPosition)
        // Heights outside minViewHeight..maxViewHeight are treated as unrepresentative and
        // replaced by defaultViewHeight.
        val viewHeight = visibleView?.height?.let {
            when {
                it < minViewHeight -> defaultViewHeight
                it > maxViewHeight -> defaultViewHeight
                else -> it
            }
        } ?: defaultViewHeight
        val distanceFromTop = visibleView?.y?.toInt() ?: 0

        val numberOfLines = viewPosition - targetPosition - 1
        // For example, first visible 20, target 5, height 100, spanCount 1 and y -30 give 14
        // lines, so abs(1400 - 30) = 1370 px. abs covers targets below the visible item, where
        // numberOfLines is negative.
        estimatedScrollDistance = abs(viewHeight * numberOfLines / spanCount + distanceFromTop)
    }

    // the target view is always aligned to the start, whatever the scroll direction
    override fun getVerticalSnapPreference() = SNAP_TO_START

    override fun getHorizontalSnapPreference() = SNAP_TO_START
}

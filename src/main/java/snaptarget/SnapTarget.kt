/*
 * Turns a child view's start or end edge into a pixel position on the scroll axis. It reads the
 * layout manager's orientation and the snapping params again on every access.
 */
package snaptarget

import android.view.View
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.RecyclerView
import flex.utils.android.dpToPx
import snappolicy.SnapOffsetPolicy
import snapping.SnapEdge
import snapping.SnappingParams

/** Where [child]'s [edge] stands along the list (px), with its snapping offset unless [policy] ignores it. */
class SnapTarget(
    private val layoutManager: RecyclerView.LayoutManager,
    private val containerProvider: () -> View?,
    private val edge: SnapEdge,
    private val child: View,
    private val params: SnappingParams,
    private val policy: SnapOffsetPolicy,
) {
    val coordinate: Int
        get() {
            val helper = if (layoutManager.canScrollHorizontally()) OrientationHelper.createHorizontalHelper(layoutManager)
                else OrientationHelper.createVerticalHelper(layoutManager)
            // A missing offset counts as zero. dpToPx converts against the container view, or
            // against the child when the provider returns null.
            val offset = if (policy == SnapOffsetPolicy.IGNORE) 0 else (params.offset ?: 0f).dpToPx(containerProvider() ?: child)
            // The offset pushes the target outward: START with decorated start 100 and an 8 px
            // offset gives 92, and END with decorated end 300 gives 308.
            return if (edge == SnapEdge.START) helper.getDecoratedStart(child) - offset else helper.getDecoratedEnd(child) + offset
        }
}

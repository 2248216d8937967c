/*
 * Smooth-scrolls a RecyclerView to a target view, aligns it to the start and shifts it by an extra
 * offset computed for that target. onTargetFound builds the scroll action, and onStop reports the
 * end of the scroll through an optional callback.
 */
package flex.scroll

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView.SmoothScroller
import kotlin.math.sqrt

/**
 * Custom [LinearSmoothScroller] implementation that enables adding an extra top offset
 * to the scroll action.
 */
public open class SmoothScrollerWithOffset(
  context: Context,
  private val onScrollerStopped: (() -> Unit)? = null,
  private val offsetProvider: ((target: View) -> Number)? = null,
) : LinearSmoothScroller(context) {

  override fun onStop() {
    super.onStop()
    onScrollerStopped?.invoke()
  }

  override fun onTargetFound(
    target: View,
    state: RecyclerView.State,
    action: SmoothScroller.Action,
  ) {
    // With no provider the offset is 0; toInt truncates fractions, so 12.7 becomes 12.
    val topOffset = offsetProvider
      ?.invoke(target)
      ?.toInt()
      ?: 0

    val dx = calculateDxToMakeVisible(target, horizontalSnapPreference)
    val dy = calculateDyToMakeVisible(target, verticalSnapPreference)
    // Duration follows the straight-line distance, e.g. dx 30 and dy 40 give 50 px.
    val distance = sqrt((dy * dy + dx * dx).toDouble()).toInt()
    val time = calculateTimeForDeceleration(distance)

    if (time > 0) {
      // The deltas are negated; subtracting topOffset leaves the target that many pixels past the
      // start edge.
      action.update(
        -dx,
        -dy - topOffset,
        time,
        mDecelerateInterpolator,
      )
    }
  }

  // -1 snaps the target to the start
  override fun getHorizontalSnapPreference(): Int {
    return -1
  }

  override fun getVerticalSnapPreference(): Int {
    return -1
  }
}

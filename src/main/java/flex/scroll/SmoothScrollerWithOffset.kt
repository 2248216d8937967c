package flex.scroll

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView.State as C0_2
import androidx.recyclerview.widget.LinearSmoothScroller as N_2
import androidx.recyclerview.widget.RecyclerView.SmoothScroller.Action as z0_2
import kotlin.math.sqrt

/**
 * Custom [N_2] implementation that enables adding an extra top offset
 * to the scroll action.
 */
public open class SmoothScrollerWithOffset(
  context: Context,
  private val onScrollerStopped: (() -> Unit)? = null,
  private val offsetProvider: ((target: View) -> Number)? = null,
) : N_2(context) {

  override fun onStop() {
    super.onStop()
    onScrollerStopped?.invoke()
  }

  override fun onTargetFound(
    target: View,
    state: C0_2,
    action: z0_2,
  ) {
    // Provider results are truncated to Int; without a provider the offset is 0.
    val topOffset = offsetProvider
      ?.invoke(target)
      ?.toInt()
      ?: 0

    val dx = calculateDxToMakeVisible(target, horizontalSnapPreference)
    val dy = calculateDyToMakeVisible(target, verticalSnapPreference)
    // Straight-line length sets the duration, e.g. dx=30, dy=40 gives 50.
    val distance = sqrt((dy * dy + dx * dx).toDouble()).toInt()
    val time = calculateTimeForDeceleration(distance)

    if (time > 0) {
      // The offset shifts only the vertical move and is left out of distance and time.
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

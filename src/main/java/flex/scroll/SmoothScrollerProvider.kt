/*
 * Supplies RecyclerView smooth scrollers through a single-method interface; the companion Default
 * builds a LinearSmoothScroller that snaps targets to the start on both axes.
 */
package flex.scroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

fun interface SmoothScrollerProvider {

  fun get(context: Context): RecyclerView.SmoothScroller

  /**
   * The companion implements the interface, so SmoothScrollerProvider itself can be passed as a
   * provider.
   */
  companion object Default : SmoothScrollerProvider {

    override fun get(context: Context): LinearSmoothScroller {
      return object : LinearSmoothScroller(context) {
        // -1 snaps the target to the start
        override fun getVerticalSnapPreference(): Int {
          return -1
        }

        override fun getHorizontalSnapPreference(): Int {
          return -1
        }
      }
    }
  }
}

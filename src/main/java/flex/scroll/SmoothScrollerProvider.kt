package flex.scroll

import android.content.Context
import androidx.recyclerview.widget.LinearSmoothScroller as N_2
import androidx.recyclerview.widget.RecyclerView.SmoothScroller as B0_2

/**
 * A fun interface, so a lambda over Context can stand in for Default.
 */
fun interface SmoothScrollerProvider {

  fun get(context: Context): B0_2

  companion object Default : SmoothScrollerProvider {

    /**
     * Returns a fresh scroller on every call.
     */
    override fun get(context: Context): N_2 {
      return object : N_2(context) {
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

/*
 * Single-method hook for configuring a SwipeRefreshLayout, usable as a lambda.
 */
package flex.engine.section.refresh

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun interface SwipeRefreshConfigurator {
  fun configure(swipeRefreshLayout: SwipeRefreshLayout)
}

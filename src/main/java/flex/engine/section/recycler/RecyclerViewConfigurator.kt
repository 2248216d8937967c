/*
 * Single-method hook for configuring a RecyclerView, usable as a lambda.
 */
package flex.engine.section.recycler

import androidx.recyclerview.widget.RecyclerView

fun interface RecyclerViewConfigurator {
  fun configure(recyclerView: RecyclerView)
}

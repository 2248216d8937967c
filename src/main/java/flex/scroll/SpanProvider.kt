/*
 * Describes span layout for grid items; wrap adapts a GridLayoutManager by reading its span count
 * and span size lookup on every call.
 */
package flex.scroll

import androidx.recyclerview.widget.GridLayoutManager

public interface SpanProvider {

  public val spanCount: Int

  public fun getSpanSize(index: Int): Int

  public fun getSpanIndex(index: Int): Int

  public companion object {

    public fun wrap(
      layoutManager: GridLayoutManager,
    ): SpanProvider {
      return object : SpanProvider {

        override val spanCount: Int
          get() = layoutManager.spanCount

        override fun getSpanSize(index: Int): Int {
          return layoutManager.spanSizeLookup.getSpanSize(index)
        }

        override fun getSpanIndex(index: Int): Int {
          // The span count is read again on each call, so a changed grid count is picked up.
          return layoutManager.spanSizeLookup.getSpanIndex(index, spanCount)
        }
      }
    }
  }
}

/*
 * Base type for sticky layout items, holding a start, a length and a kind. Subclasses supply
 * layoutContent and may override createNode. The companion builds StickyBound values at the start
 * or just past an item's end.
 */
package app.sticky

import androidx.compose.runtime.C0_2
import androidx.compose.runtime.a_2
import androidx.compose.runtime.c_2
import bound.StickyBound
import constraint.Constraints
import layout.LayoutScope
import measure.StickyMeasurer

public abstract class StickyItem(
    public var start: Int,
    public var length: Int,
    public var kind: Int,
) {
    /**
     * No arguments give start 0, length -1 and kind 0.
     */
    public constructor() : this(0, -1, 0)

    /**
     * This form always uses kind 1, so toString reports the class name.
     */
    public constructor(start: Int = 0, length: Int = 0) : this(start, length, 1)

    public open fun createNode(stateHolder: LayoutScope): a_2? = null

    public abstract fun layoutContent(
        scope: LayoutScope,
        root: c_2,
        owner: C0_2,
        content: StickyMeasurer,
        constraints: Constraints,
    )

    // Only kind 1 reports its class name.
    @Override
    public override fun toString(): String = when (kind) {
        // Anonymous classes have no simple name and give an empty string.
        1 -> this::class.simpleName ?: ""
        else -> super.toString()
    }

    public companion object {
        public fun createStartBound(): StickyBound = StickyBound(0, 1, 2)

        /**
         * For example, start 4 and length 3 give a bound at 7.
         */
        public fun createEndBound(item: StickyItem): StickyBound = StickyBound(item.start + item.length, 1, 2)
    }
}

/*
 * Per-item sticky settings: top and bottom flags, a per-edge predicate, a per-edge offset and two
 * per-edge callbacks. StickyVisibilityPredicate reads the flags and the predicate,
 * StickyHeaderController2 the offset.
 */
package app.sticky;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StickyParams {
    /**
     * Offset in dp for the given edge; it is asked for both START and END and scaled to pixels by
     * the controller.
     */
    public final Function1<StickyEdge, Number> bottomOffset;
    public final boolean bottom;
    public final Function1<StickyEdge, Unit> bottomParams;
    public final boolean top;
    public final Function1<StickyEdge, Unit> topParams;
    public final Function1<StickyEdge, Boolean> topPredicate;

    public StickyParams(boolean top, boolean bottom, Function1<StickyEdge, Unit> topParams, Function1<StickyEdge, Unit> bottomParams, Function1<StickyEdge, Boolean> topPredicate, Function1<StickyEdge, Number> bottomOffset) {
        this.top = top;
        this.bottom = bottom;
        this.topParams = topParams;
        this.bottomParams = bottomParams;
        this.topPredicate = topPredicate;
        this.bottomOffset = bottomOffset;
    }

    /** The item sticks at [edge]: its stick callback runs. */
    public void onStuck(StickyEdge edge) {
        // Either callback may be null, in which case nothing runs.
        if (topParams != null) topParams.invoke(edge);
    }

    /** The item no longer sticks at [edge]: its unstick callback runs. */
    public void onUnstuck(StickyEdge edge) {
        if (bottomParams != null) bottomParams.invoke(edge);
    }
}

/*
 * Pairs FrameLayout params with four fixed base margins; StickyHeaderController2 starts each
 * recalculation from these, while the inherited margins hold its latest result.
 */
package app.sticky;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import util.LayoutParamsUtils;

// Remembers the margins the view had before the sticky offsets were added.
public final class StickyLayoutParams extends FrameLayout.LayoutParams {
    public final int baseTopMargin;
    public final int baseBottomMargin;
    public final int baseLeftMargin;
    public final int baseRightMargin;

    public StickyLayoutParams(ViewGroup.LayoutParams source) {
        // The static type selects the ViewGroup.LayoutParams overload, which copies width and
        // height; the inherited margins are set by the caller afterwards.
        super(source);
        this.baseTopMargin = LayoutParamsUtils.getTopMargin(source);
        this.baseBottomMargin = LayoutParamsUtils.getBottomMargin(source);
        ViewGroup.MarginLayoutParams rightSource = null;
        // Left and right come from the source only when it is a MarginLayoutParams, otherwise 0.
        ViewGroup.MarginLayoutParams leftSource = source instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) source : null;
        this.baseLeftMargin = leftSource != null ? leftSource.leftMargin : 0;
        ViewGroup.MarginLayoutParams rightCandidate = source instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) source : null;
        if (rightCandidate != null) {
            rightSource = rightCandidate;
        }
        this.baseRightMargin = rightSource != null ? rightSource.rightMargin : 0;
    }
}

/*
 * Converts a view's drawn position and the scroll direction into a pixel offset for a sticky item,
 * using one of two formulas picked by mode. IGNORE yields the inherited defaultOffset in both
 * modes.
 */
package app.sticky;

import android.view.View;

import exceptions.NoWhenBranchException;

import scroll.ScrollDirection;

public final class StickyOffsetCalculator extends StickyItem {
    public final int mode;

    public StickyOffsetCalculator(int mode) {
        super();
        this.mode = mode;
    }

    public final int computeOffset(View view, ScrollDirection direction, int stickyHeight) {
        switch (this.mode) {
            case 0:
                int y = (int) view.getY();
                int bottom = view.getBottom();
                if (y == 0 || bottom == 0) {
                    return 0;
                }
                switch (direction) {
                    case INCREASING:
                        // bottom - height is the layout top, so y minus it is about the vertical
                        // translation: top 100, height 50, y 130 and stickyHeight 10 give 30 - 10
                        // = 20; y past 150 gives min(10, 50) = 10; y not below top falls through
                        // to 0.
                        if (y > bottom - view.getHeight()) {
                            if (y > bottom) {
                                return Math.min(stickyHeight, view.getHeight());
                            }
                            return Math.max((y - (bottom - view.getHeight())) - stickyHeight, 0);
                        }
                        break;
                    case DECREASING:
                        return Math.min((y - (bottom - view.getHeight())) - stickyHeight, view.getHeight());
                    case IGNORE:
                        return defaultOffset;
                    default:
                        throw new NoWhenBranchException(0);
                }
                return 0;
            default:
                int height = view.getHeight();
                int viewBottom = view.getBottom();
                if (height == 0 || viewBottom == 0) {
                    return defaultOffset;
                }
                switch (direction) {
                    case INCREASING:
                        // The result is negative and capped by the height: translation -30 with
                        // stickyHeight 10 and height 50 gives -40; DECREASING never returns more
                        // than 0.
                        return -Math.min(Math.abs(((int) view.getY()) - (viewBottom - height) - stickyHeight), height);
                    case DECREASING:
                        return Math.min(0, (((int) view.getY()) - (viewBottom - height)) - stickyHeight);
                    case IGNORE:
                        return defaultOffset;
                    default:
                        throw new NoWhenBranchException(0);
                }
        }
    }
}

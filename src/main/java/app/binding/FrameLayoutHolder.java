/*
 * Holds three frame layouts as header, body and footer, in argument order; all share one type, so
 * position alone decides each role.
 */
package app.binding;

import android.widget.FrameLayout;

public final class FrameLayoutHolder {
    public final FrameLayout body;
    public final FrameLayout footer;
    public final FrameLayout header;

    public FrameLayoutHolder(FrameLayout frameLayout, FrameLayout frameLayout2, FrameLayout frameLayout3) {
        this.header = frameLayout;
        this.body = frameLayout2;
        this.footer = frameLayout3;
    }
}

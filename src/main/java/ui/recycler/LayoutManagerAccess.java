/*
 * Narrow view of a list layout manager: it computes decorations, reads the first and last visible
 * positions, and scrolls. Callers can depend on this instead of a concrete manager.
 */
package ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface LayoutManagerAccess {
    void calculateItemDecorationsForChild(View view, Rect rect);

    int firstVisibleItemPosition();

    int lastVisibleItemPosition();

    void scrollToPositionWithOffset(int position, int offset);

    void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller);
}

package ui.recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Implements LayoutManagerAccess by forwarding every call to one LinearLayoutManager given at
 * construction, adding no state or checks of its own.
 */
public final class LayoutManagerWrapper implements LayoutManagerAccess {
    public final LinearLayoutManager layoutManager;

    public LayoutManagerWrapper(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    @Override
    public final void calculateItemDecorationsForChild(View view, Rect rect) {
        this.layoutManager.calculateItemDecorationsForChild(view, rect);
    }

    @Override
    public final int firstVisibleItemPosition() {
        // RecyclerView.NO_POSITION, which is -1, comes back when no item is visible, so callers
        // must handle -1 before using the value as an index.
        return this.layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public final int lastVisibleItemPosition() {
        // Also yields RecyclerView.NO_POSITION, which is -1, for an empty or fully hidden list.
        return this.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public final void scrollToPositionWithOffset(int position, int offset) {
        // The offset is measured from the start edge of the list to the item at position.
        this.layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public final void startSmoothScroll(RecyclerView.SmoothScroller smoothScroller) {
        // The smooth scroller must already have its target position set before it is passed here.
        this.layoutManager.startSmoothScroll(smoothScroller);
    }
}

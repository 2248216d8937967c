/*
 * RecyclerView decoration that pads only the last adapter position with the layout's end
 * coordinate minus a dp offset. On each offset query it first fills FillEndState.cachedOffset if
 * that is still empty. It then puts the space on the bottom for vertical layouts, or on the left
 * or right for horizontal ones.
 */
package app.ui.decoration;

import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.SmoothScroller.ScrollVectorProvider;

import flex.utils.android.DimensionKt;

public final class FillEndItemDecoration extends RecyclerView.ItemDecoration {
    public final FillEndState provider;

    public FillEndItemDecoration(FillEndState provider) {
        this.provider = provider;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Without a layout manager there is no position or orientation to work from, so no offsets
        // are set.
        if (layoutManager == null) {
            return;
        }
        FillEndState fillEndState = this.provider;
        Integer cachedOffset = fillEndState.cachedOffset;
        // The end space is computed once, from the first view that provides its parameters
        if (cachedOffset == null) {
            // The function's result is cast, and a null provider or null params leaves the cache
            // empty, so the next view queried gets a turn.
            FillEndSpaceProvider fillEndSpaceProvider = (FillEndSpaceProvider) fillEndState.offsetProvider.invoke(view);
            FillEndSpaceParams fillEndSpaceParams = null;
            if (fillEndSpaceProvider != null) {
                fillEndSpaceParams = fillEndSpaceProvider.getFillEndSpaceParams();
            }
            if (fillEndSpaceParams != null) {
                OrientationHelper orientationHelper = fillEndState.getOrientationHelper(layoutManager);
                Integer end = orientationHelper == null ? null : Integer.valueOf(orientationHelper.getEnd());
                // When neither direction scrolls the helper is null and the cache becomes 0 rather
                // than staying unset. If end is 1920 and dpToPx yields 168, the cached space is
                // 1752.
                fillEndState.cachedOffset = end != null ? Integer.valueOf(end.intValue() - DimensionKt.dpToPx(fillEndSpaceParams.getOffset(), view.getContext())) : Integer.valueOf(0);
            }
        }
        // Only the last position gets space; every other item leaves outRect as this method found
        // it.
        if (layoutManager.getPosition(view) == layoutManager.getItemCount() - 1) {
            Integer offset = fillEndState.cachedOffset;
            // The space is 0 if no view has supplied params yet.
            int space = offset != null ? offset.intValue() : 0;
            // Vertical is checked first, so a manager that scrolls both ways gets bottom space
            // only.
            if (layoutManager.canScrollVertically()) {
                outRect.bottom = space;
                return;
            }
            if (layoutManager.canScrollHorizontally()) {
                int itemCount = layoutManager.getItemCount();
                // Layout managers that cannot report a scroll vector always get the space on the
                // right.
                if (layoutManager instanceof ScrollVectorProvider) {
                    PointF scrollVector = ((ScrollVectorProvider) layoutManager).computeScrollVectorForPosition(itemCount - 1);
                    // A negative vector means the layout is reversed, so the space goes to the left
                    if (scrollVector != null && (scrollVector.x < 0.0f || scrollVector.y < 0.0f)) {
                        outRect.left = space;
                        return;
                    }
                }
                // This line is reached for a null vector, a non-negative vector, or a manager
                // without a vector provider.
                outRect.right = space;
            }
        }
    }
}

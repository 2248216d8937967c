/*
 * Shared state for FillEndItemDecoration. It holds the function mapping a view to its space
 * provider, the cached end space, and one OrientationHelper per direction, reused while the layout
 * manager stays the same. The constructor builds the decoration around this state, and that
 * decoration reads and writes cachedOffset and calls getOrientationHelper.
 */
package app.ui.decoration;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import kotlin.jvm.functions.Function1;

public final class FillEndState {
    /**
     * Stays null until some view yields params, and the decoration only computes it while it is
     * null.
     */
    public Integer cachedOffset;
    public final FillEndItemDecoration decoration;
    public RecyclerView recyclerView;
    public final Function1<? super View, ?> offsetProvider;
    public final RecyclerView.OnScrollListener scrollListener;
    public OrientationHelper horizontalHelper;
    public OrientationHelper verticalHelper;

    public FillEndState(Function1<? super View, ?> offsetProvider) {
        this.offsetProvider = offsetProvider;
        // The merged listener's kind 2 (androidx.recyclerview.widget.A_2) is found nowhere: a plain listener.
        this.scrollListener = new RecyclerView.OnScrollListener() {
        };
        // The decoration keeps this object as its provider, so both work on the same cachedOffset
        // and helpers.
        this.decoration = new FillEndItemDecoration(this);
    }

    /**
     * Horizontal is tested first, so a manager scrolling both ways gets the horizontal helper. A
     * manager scrolling in neither direction gets null.
     */
    public final OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper current = this.horizontalHelper;
            // The helper is rebuilt when it is missing or tied to another layout manager, for
            // example after the RecyclerView gets a new one.
            if (current == null || current.getLayoutManager() != layoutManager) {
                this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            OrientationHelper helper = this.horizontalHelper;
            if (helper == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return helper;
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper current = this.verticalHelper;
            if (current == null || current.getLayoutManager() != layoutManager) {
                this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            OrientationHelper helper = this.verticalHelper;
            if (helper == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return helper;
        }
        return null;
    }
}

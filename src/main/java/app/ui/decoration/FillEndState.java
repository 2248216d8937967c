package app.ui.decoration;

import androidx.recyclerview.widget.A_2;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.S_2;

import engine.callbacks.CallbackDispatcher;

/**
 * Shared state for FillEndItemDecoration: the cached end offset and one helper per orientation,
 * reused across layouts.
 */
public final class FillEndState {
    public Integer cachedOffset;
    public final FillEndItemDecoration itemDecoration;
    public RecyclerView recyclerView;
    public final CallbackDispatcher offsetProvider;
    public final A_2 scrollListener;
    public S_2 horizontalHelper;
    public S_2 verticalHelper;

    public FillEndState(CallbackDispatcher offsetProvider) {
        this.offsetProvider = offsetProvider;
        this.scrollListener = new A_2(this, 2);
        this.itemDecoration = new FillEndItemDecoration(this);
    }

    public final OrientationHelper getOrientationHelper(RecyclerView.LayoutManager layoutManager) {
        // Horizontal wins when the manager scrolls both ways; null is returned when it scrolls
        // neither way.
        if (layoutManager.canScrollHorizontally()) {
            OrientationHelper current = this.horizontalHelper;
            // A helper whose a differs from this manager is replaced, so a swapped layout manager
            // never reuses an old helper.
            if (current == null || current.a != layoutManager) {
                this.horizontalHelper = new S_2(layoutManager, 0);
            }
            S_2 helper = this.horizontalHelper;
            // Never null here, since the field was either already set or just assigned.
            if (helper == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return helper;
        }
        if (layoutManager.canScrollVertically()) {
            OrientationHelper current = this.verticalHelper;
            if (current == null || current.a != layoutManager) {
                this.verticalHelper = new S_2(layoutManager, 1);
            }
            S_2 helper = this.verticalHelper;
            if (helper == null) {
                throw new IllegalArgumentException("Required value was null.");
            }
            return helper;
        }
        return null;
    }
}

package app.sticky;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sticky.StickyViewController;

public final class StickyChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final StickyViewController controller;
    public final RecyclerView recyclerView;

    public StickyChildAttachListener(StickyViewController controller, RecyclerView recyclerView) {
        this.controller = controller;
        this.recyclerView = recyclerView;
    }

    // Hides an attached item while a sticky copy of it is shown.
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        int childAdapterPosition = this.recyclerView.getChildAdapterPosition(view);
        // An item attached while a sticky copy of it is shown stays hidden.
        if (this.controller.isStuck(childAdapterPosition)) {
            // 8 is View.GONE.
            view.setVisibility(8);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        // 0 is View.VISIBLE. A detached view is always made visible, so a view hidden here comes
        // back visible when reused.
        view.setVisibility(0);
    }
}

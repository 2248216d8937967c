package app.sticky;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import functions.Function1;

import java.util.ArrayList;

public final class StickyChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    public final StickyHeaderController controller;
    public final RecyclerView recyclerView;

    public StickyChildAttachListener(StickyHeaderController controller, RecyclerView recyclerView) {
        this.controller = controller;
        this.recyclerView = recyclerView;
    }

    // Hides an attached item while a sticky copy of it is shown.
    @Override
    public final void onChildViewAttachedToWindow(View view) {
        int childAdapterPosition = this.recyclerView.getChildAdapterPosition(view);
        for (StickyHeaderController2 stickyHeader : (ArrayList<StickyHeaderController2>) this.controller.stickyItems) {
            // A currentPosition of -1 means that controller shows no sticky copy, so the item
            // stays visible.
            if (((Boolean) ((Function1) stickyHeader.adapterPositions.first).invoke(Integer.valueOf(childAdapterPosition))).booleanValue()
                    && stickyHeader.currentPosition != -1) {
                // 8 is View.GONE.
                view.setVisibility(8);
            }
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View view) {
        // 0 is View.VISIBLE. A detached view is always made visible, so a view hidden here comes
        // back visible when reused.
        view.setVisibility(0);
    }
}

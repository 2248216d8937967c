/*
 * RecyclerView view-type delegate that renders a list item as an empty, zero-sized view, so
 * binding and unbinding have nothing to do.
 */
package placeholder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import items.ListItem;

import ui.recycler.ViewTypeDelegate;

public final class PlaceholderAdapter extends ViewTypeDelegate<ListItem, RecyclerView.ViewHolder> {
    /**
     * Shared instance; the class has no fields besides this one.
     */
    public static final PlaceholderAdapter INSTANCE = new PlaceholderAdapter();

    public PlaceholderAdapter() {
    }

    @Override // ui.recycler.ViewTypeDelegate
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup) {
        View view = new View(viewGroup.getContext());
        // A width and height of zero keep the placeholder from taking up any space in the list.
        view.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        return new PlaceholderViewHolder(view);
    }

    @Override // ui.recycler.ViewTypeDelegate
    public final void bindViewHolder(RecyclerView.ViewHolder holder, ListItem listItem) {
    }

    @Override // ui.recycler.ViewTypeDelegate
    public final void unbindViewHolder(RecyclerView.ViewHolder holder) {
    }
}

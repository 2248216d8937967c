/*
 * Adapts two item lists to DiffUtil's position-based callback: every position pair is resolved to
 * its items, and the item comparison and change payload are left to one shared item callback.
 * DiffUtil asks for the list sizes and then calls these methods only with positions inside those
 * sizes.
 */
package list.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import items.ListItem;

public final class ListDiffCallback extends DiffUtil.Callback {

    public final List<ListItem> newItems;
    public final List<ListItem> oldItems;
    /**
     * Decides identity, content equality and payloads for every pair of items; this class adds
     * only the lookup by position.
     */
    public final DiffUtil.ItemCallback<Object> viewHolderStore;


    public ListDiffCallback(
            List<ListItem> oldItems,
            List<ListItem> newItems,
            DiffUtil.ItemCallback<Object> viewHolderStore) {
        this.oldItems = oldItems;
        this.newItems = newItems;
        this.viewHolderStore = viewHolderStore;
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldItem = (ListItem)this.oldItems.get(oldItemPosition);
        ListItem newItem = (ListItem)this.newItems.get(newItemPosition);
        // Called only for pairs that areItemsTheSame accepted; false makes DiffUtil report a
        // change at the new position.
        return this.viewHolderStore.areContentsTheSame(oldItem, newItem);
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldItem = (ListItem)this.oldItems.get(oldItemPosition);
        ListItem newItem = (ListItem)this.newItems.get(newItemPosition);
        return this.viewHolderStore.areItemsTheSame(oldItem, newItem);
    }

    @Override
    public final Object getChangePayload(int oldItemPosition, int newItemPosition) {
        ListItem oldItem = (ListItem)this.oldItems.get(oldItemPosition);
        ListItem newItem = (ListItem)this.newItems.get(newItemPosition);
        // The returned object reaches the adapter's onBindViewHolder in its payload list; a null
        // payload leads to a full rebind.
        return this.viewHolderStore.getChangePayload(oldItem, newItem);
    }


    @Override
    public final int getNewListSize() {
        // Together with getOldListSize, this sets the ranges DiffUtil uses for the position
        // arguments above.
        return newItems.size();
    }

    @Override
    public final int getOldListSize() {
        return oldItems.size();
    }

}

/*
 * A RecyclerView adapter that keeps its current item list and hands each lifecycle call to the
 * delegate registered for the holder's view type in a CompositeItemAdapterFactory. Updates go
 * through setItems, which diffs the old and new lists with ListDiffCallback and sends the
 * resulting insert, remove, move and change notifications to this adapter. Each extension in the
 * list sees creation and binding twice, before and after the delegate runs, and gets back the
 * value it returned in the first call. Extensions also hear about recycling before the delegate
 * unbinds and about detaching from the RecyclerView before the factory does.
 */
package list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import adapterextras.AdapterExtras;
import app.diff.ChangePayloads;
import app.diff.ModelDiffCallback;
import app.recycler.ViewHolderCallbacks;
import items.ListItem;
import support.CompositeItemAdapterFactory;
import ui.recycler.ListItemDelegate;
import ui.recycler.ViewTypeDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sends each view type to its delegate and lets registered extensions hook into view-holder
 * creation, binding, recycling and detaching.
 */
public final class DelegatingListAdapter<T extends ListItem> extends ListItemDelegate {
    /**
     * Passed to DiffUtil.calculateDiff as its detectMoves argument, so it also decides whether
     * list updates are reported as moves.
     */
    public final boolean hasExtensions;
    /**
     * Starts as an empty list and is replaced as a whole by setItems; positions RecyclerView
     * passes in index into this list.
     */
    public List<T> items;
    public final CompositeItemAdapterFactory adapter;
    public final List<ViewHolderCallbacks> extensions;
    public final ModelDiffCallback viewHolderStore;

    public DelegatingListAdapter(
            CompositeItemAdapterFactory adapter,
            List<ViewHolderCallbacks> extensions,
            boolean hasExtensions,
            AdapterExtras extras) {
        this.hasExtensions = hasExtensions;
        this.adapter = adapter;
        this.extensions = extensions;
        // Item-level comparator that setItems hands to every ListDiffCallback, built from the
        // factory and the default differ in the extras.
        this.viewHolderStore = new ModelDiffCallback(adapter, extras.getDefaultDiffer());
        this.items = Collections.emptyList();
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // The view type comes from the item itself, so RecyclerView creates holders through
        // onCreateViewHolder with that same type later.
        return adapter.viewTypeFor(items.get(position));
    }

    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        adapter.delegateFor(holder.getItemViewType()).onViewAttachedToWindow(holder);
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        adapter.delegateFor(holder.getItemViewType()).onViewDetachedFromWindow(holder);
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Extensions run first, so they still see the holder's bound state before the delegate
        // unbinds it.
        for (ViewHolderCallbacks callbacks : extensions) {
            callbacks.onViewRecycled(holder);
        }
        adapter.delegateFor(holder.getItemViewType()).unbindViewHolder(holder);
    }

    @Override
    public final void setItems(List newItems) {
        // The diff must be built against the old list before it is replaced, because the callback
        // reads both lists by position.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback((List) this.items, newItems, this.viewHolderStore), this.hasExtensions);
        // The new list is installed before dispatching, because the notifications make
        // RecyclerView call getItemCount and onBindViewHolder, which must already see the new
        // items.
        this.items = newItems;
        result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Extensions are told first; the factory is detached after all of them.
        for (ViewHolderCallbacks callbacks : extensions) {
            callbacks.onDetachedFromRecyclerView();
        }
        adapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Empty payloads send the bind into the full-bind branch, which sets both the listeners
        // and the content.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ListItem item = items.get(position);
        // Each extension's pre-bind result is handed back to it after the bind.
        List<Object> results = new ArrayList<>(extensions.size());
        for (ViewHolderCallbacks plugin : extensions) {
            // Results line up with the extensions list by index, so the after-bind loop requires
            // that list to keep its size and order during the bind.
            results.add(plugin.onBeforeBindViewHolder(holder, item, position));
        }
        ViewTypeDelegate delegate = adapter.delegateFor(holder.getItemViewType());
        // Only a payload list holding exactly the listeners marker counts here: [LISTENERS]
        // rebinds listeners alone, while [LISTENERS, other] goes to applyChangePayloads. If the
        // delegate returns false, it falls back to a full bind.
        if (payloads.size() == 1 && payloads.contains(ChangePayloads.INSTANCE.getLISTENERS())) {
            if (!delegate.bindViewListeners(holder, item)) {
                delegate.bindViewHolder(holder, item);
            }
        } else if (!payloads.isEmpty()) {
            // Any other non-empty payload list is offered to the delegate as a partial update;
            // false means it couldn't apply the payloads and gets a full bind instead.
            if (!delegate.applyChangePayloads(holder, item, payloads)) {
                delegate.bindViewHolder(holder, item);
            }
        } else {
            // No payloads: both listeners and content are bound, and the listener call's result is
            // ignored.
            delegate.bindViewListeners(holder, item);
            delegate.bindViewHolder(holder, item);
        }
        for (int index = 0; index < extensions.size(); index++) {
            extensions.get(index).onAfterBindViewHolder(holder, item, position, delegate, results.get(index));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each extension's pre-creation result is stored at that extension's index.
        List<Object> beforeResults = new ArrayList<>(extensions.size());
        for (ViewHolderCallbacks callbacks : extensions) {
            beforeResults.add(callbacks.onBeforeCreateViewHolder(parent, viewType));
        }
        ViewTypeDelegate delegate = adapter.delegateFor(viewType);
        // The delegate is looked up by the requested view type, the same value getItemViewType
        // returned for the item.
        RecyclerView.ViewHolder holder = delegate.createViewHolder(parent);
        // Each extension gets back the value it returned before creation.
        for (int index = 0; index < extensions.size(); index++) {
            extensions.get(index).onAfterCreateViewHolder(parent, viewType, holder, delegate, beforeResults.get(index));
        }
        return holder;
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        // The delegate for the holder's type decides whether RecyclerView may reuse a holder it
        // couldn't recycle normally.
        return adapter.delegateFor(holder.getItemViewType()).onFailedToRecycleView(holder);
    }
}

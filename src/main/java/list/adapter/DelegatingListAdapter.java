package list.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import action.CommitAction;
import app.diff.DefaultModelDiffer;
import app.diff.ModelDiffCallback;
import app.recycler.ViewHolderCallbacks;
import app.util.CollectionUtils;
import collection.Constants;
import delegate.DiffAdapter;
import io.flutter.plugin.editing.g_2;
import model.ListItem;
import registry.ViewHolderRegistry;
import ui.recycler.ListItemDelegate;
import ui.recycler.ViewTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends each view type to its delegate and lets registered extensions hook into view-holder
 * creation, recycling and detaching.
 */
public final class DelegatingListAdapter extends ListItemDelegate {
    public final boolean hasExtensions;
    public List items;
    public final ViewHolderRegistry extensionHolder;
    public final DefaultModelDiffer viewHolderStore;

    public DelegatingListAdapter(
            DiffAdapter adapter,
            List extensions,
            boolean hasExtensions,
            ModelDiffCallback listDiffer) {
        this.hasExtensions = hasExtensions;
        ViewHolderRegistry registry = new ViewHolderRegistry();
        registry.lock = adapter;
        registry.entries = extensions;
        // The extension loops below run only if this list was non-empty here; committed is never
        // changed later in this class.
        registry.committed = !extensions.isEmpty();
        registry.listPool = new g_2(new CommitAction(registry, 4));
        this.extensionHolder = registry;
        this.viewHolderStore = new DefaultModelDiffer(adapter, listDiffer);
        // Starts empty, so the first setItems diffs against nothing and reports every new item as
        // inserted.
        this.items = Constants.EMPTY_LIST;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        ListItem item = (ListItem)items.get(position);
        return ((DiffAdapter)extensionHolder.lock).viewTypeFor(item);
    }


    @Override
    public final void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewHolderRegistry registry = extensionHolder;
        int viewType = holder.getItemViewType();
        ((DiffAdapter)registry.lock).delegateFor(viewType).onViewAttachedToWindow(holder);
    }


    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        ViewHolderRegistry registry = extensionHolder;

        int viewType = holder.getItemViewType();
        ((DiffAdapter)registry.lock).delegateFor(viewType).onViewDetachedFromWindow(holder);
    }


    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolderRegistry registry = extensionHolder;

        // Extensions see the recycle before the delegate unbinds the holder.
        if (registry.committed) {
            for (ViewHolderCallbacks callbacks : (List<ViewHolderCallbacks>) registry.entries) {
                callbacks.onViewRecycled(holder);
            }
        }

        int viewType = holder.getItemViewType();
        ((DiffAdapter)registry.lock).delegateFor(viewType).unbindViewHolder(holder);
    }


    @Override
    public final void setItems(List newItems) {
        // The diff runs on the calling thread against the old list; hasExtensions is passed as
        // DiffUtil's detect-moves flag.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new ListDiffCallback(this.items, newItems, this.viewHolderStore), this.hasExtensions);
        // Swap before dispatching, because the update callbacks can make RecyclerView count and
        // bind items from the new list.
        this.items = newItems;
        result.dispatchUpdatesTo(new AdapterListUpdateCallback(this));
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        ViewHolderRegistry holder = extensionHolder;
        // Extensions are told before the adapter itself detaches.
        if (holder.committed) {
            for (ViewHolderCallbacks callbacks : (List<ViewHolderCallbacks>) holder.entries) {
                callbacks.onDetachedFromRecyclerView();
            }
        }

        ((DiffAdapter)holder.lock).onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem)items.get(position);
        // A bind without payloads takes the same path with an empty payload list, which means a
        // full rebind.
        List payloads = Constants.EMPTY_LIST;
        extensionHolder.onBindViewHolder(holder, item, position, payloads);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ListItem item = (ListItem)items.get(position);
        extensionHolder.onBindViewHolder(holder, item, position, payloads);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderRegistry registry = extensionHolder;
        List extensions = (List) registry.entries;
        boolean committed = registry.committed;
        ArrayList beforeResults;
        if (committed) {
            // Pooled list: each extension's pre-creation result is stored at that extension's
            // index in the list.
            beforeResults = registry.obtainList();
            for (ViewHolderCallbacks callbacks : (List<ViewHolderCallbacks>) extensions) {
                beforeResults.add(callbacks.onBeforeCreateViewHolder(parent, viewType));
            }
        } else {
            beforeResults = null;
        }
        ViewTypeDelegate delegate = ((DiffAdapter) registry.lock).delegateFor(viewType);
        RecyclerView.ViewHolder holder = delegate.createViewHolder(parent);
        if (committed) {
            // Each extension gets back the value it returned before creation.
            int index = 0;
            for (Object entry : extensions) {
                int nextIndex = index + 1;
                // Guards against the int counter overflowing; throw null ends the branch even if
                // the helper returns.
                if (index < 0) {
                    CollectionUtils.throwIndexOverflow();
                    throw null;
                }
                ViewHolderCallbacks callbacks = (ViewHolderCallbacks) entry;
                Object beforeResult = beforeResults != null ? beforeResults.get(index) : null;
                callbacks.onAfterCreateViewHolder(parent, viewType, holder, delegate, beforeResult);
                index = nextIndex;
            }
            // Goes back to the pool only after every after-create hook has read its entry.
            registry.releaseList(beforeResults);
        }
        return holder;
    }

    @Override
    public final boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        ViewHolderRegistry registry = extensionHolder;
        int viewType = holder.getItemViewType();
        return ((DiffAdapter) registry.lock).delegateFor(viewType).onFailedToRecycleView(holder);
    }
}

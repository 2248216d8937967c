package ui.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.diff.ItemDiffer;

/**
 * Base for one item kind in a RecyclerView: it creates, binds and unbinds view holders and has
 * optional hooks for payloads, listeners and attach events. Each instance gets its own view type
 * from a counter shared by all instances.
 */
public abstract class ViewTypeDelegate<T, VH extends RecyclerView.ViewHolder> {
    private static final int MAX_GENERATED_VIEW_TYPE = 16777215;
    private static final int MIN_GENERATED_VIEW_TYPE = 1;
    /**
     * Shared by every delegate instance, so view types are unique across all subclasses until the
     * counter wraps.
     */
    private static final AtomicInteger nextGeneratedViewType = new AtomicInteger(1);
    private ItemDiffer differ;
    private final int viewType;

    public ViewTypeDelegate() {
        AtomicInteger atomicInteger = nextGeneratedViewType;
        int current = atomicInteger.get();
        // Hand out unique view types, wrapping around after the maximum
        while (true) {
            int next = 1;
            // When current is 16777215, next falls back to 1; this instance still takes 16777215,
            // and the following one gets 1.
            if (current + 1 <= MAX_GENERATED_VIEW_TYPE) {
                next = current + 1;
            }
            // compareAndSet lets concurrent constructors retry rather than take the same value.
            if (atomicInteger.compareAndSet(current, next)) {
                this.viewType = current;
                return;
            } else {
                current = atomicInteger.get();
            }
        }
    }

    /**
     * Returning false tells the caller the payloads were not applied here.
     */
    public boolean applyChangePayloads(VH holder, T listItem, List<? extends Object> list) {
        return false;
    }

    public abstract void bindViewHolder(VH holder, T listItem);

    /**
     * Returning false tells the caller that no listeners were bound here.
     */
    public boolean bindViewListeners(VH holder, T listItem) {
        return false;
    }

    public abstract VH createViewHolder(ViewGroup viewGroup);

    public ItemDiffer getDiffer() {
        return this.differ;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    public boolean onFailedToRecycleView(VH holder) {
        return false;
    }

    public void onViewAttachedToWindow(VH holder) {
    }

    public void onViewDetachedFromWindow(VH holder) {
    }

    public abstract void unbindViewHolder(VH holder);
}

package ui.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.G0_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.diff.ItemDiffer;

import ui.list.ListItem;

/**
 * Base for one RecyclerView item type. Each instance takes its own view type id when it is
 * constructed.
 */
public abstract class ViewTypeDelegate {
    /**
     * Generated ids stay within 1..16777215, and 0 is never handed out.
     */
    private static final int MAX_GENERATED_VIEW_TYPE = 16777215;
    private static final int MIN_GENERATED_VIEW_TYPE = 1;
    public static final ViewTypeDelegate$Companion Companion = new ViewTypeDelegate$Companion();
    private static final AtomicInteger nextGeneratedViewType = new AtomicInteger(1);
    private ItemDiffer differ;
    private final int viewType;

    public ViewTypeDelegate() {
        AtomicInteger atomicInteger = nextGeneratedViewType;
        int current = atomicInteger.get();
        // Hand out unique view types, wrapping around after the maximum
        while (true) {
            int next = 1;
            // At 16777215 the instance takes 16777215 and the counter resets to 1. Ids repeat only
            // after 16777215 instances.
            if (current + 1 <= MAX_GENERATED_VIEW_TYPE) {
                next = current + 1;
            }
            // If another thread advanced the counter first, the loop rereads it and retries. This
            // way concurrent constructors never receive the same id before a wrap.
            if (atomicInteger.compareAndSet(current, next)) {
                this.viewType = current;
                return;
            } else {
                current = atomicInteger.get();
            }
        }
    }

    public boolean applyChangePayloads(G0_2 holder, ListItem listItem, List<? extends Object> list) {
        return false;
    }

    public abstract void bindViewHolder(G0_2 holder, ListItem listItem);

    public boolean bindViewListeners(G0_2 holder, ListItem listItem) {
        return false;
    }

    public abstract G0_2 createViewHolder(ViewGroup viewGroup);

    public ItemDiffer getDiffer() {
        return this.differ;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    public boolean onFailedToRecycleView(G0_2 holder) {
        return false;
    }

    public void onViewAttachedToWindow(G0_2 holder) {
    }

    public void onViewDetachedFromWindow(G0_2 holder) {
    }

    public abstract void unbindViewHolder(G0_2 holder);
}

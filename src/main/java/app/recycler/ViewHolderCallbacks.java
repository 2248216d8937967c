/*
 * Hooks around creating, binding, recycling and detaching RecyclerView view holders. The two
 * create hooks have do-nothing defaults, so subclasses override them only when needed. The bind,
 * recycle and detach hooks must be implemented.
 */
package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ui.recycler.ViewTypeDelegate;

import items.ListItem;

public abstract class ViewHolderCallbacks {
    public void onAfterCreateViewHolder(ViewGroup parent, int viewType, RecyclerView.ViewHolder viewHolder, ViewTypeDelegate delegatesManager, Object payloads) {
    }

    /**
     * Returns null unless a subclass overrides it.
     */
    public Object onBeforeCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public abstract void onAfterBindViewHolder(RecyclerView.ViewHolder holder, ListItem listItem, int position, ViewTypeDelegate delegate, Object payloads);

    public abstract Object onBeforeBindViewHolder(RecyclerView.ViewHolder holder, ListItem listItem, int position);

    public abstract void onDetachedFromRecyclerView();

    public abstract void onViewRecycled(RecyclerView.ViewHolder holder);
}

package ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter base whose subclasses must accept a replacement item list.
 */
public abstract class ListItemDelegate extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public abstract void setItems(List list);
}

package ui.recycler;

import androidx.recyclerview.widget.b0_2;

import java.util.List;

/**
 * Adapter base. Subclasses must implement setItems to accept a new item list.
 */
public abstract class ListItemDelegate extends b0_2 {
    public abstract void setItems(List list);
}

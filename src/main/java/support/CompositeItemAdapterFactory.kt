package support

import adapterfactory.ItemAdapterFactory
import androidx.recyclerview.widget.RecyclerView
import items.ListItem
import ui.recycler.ViewTypeDelegate

/**
 * The item adapters of a list (`DiffAdapter` to the list adapter and its diff): the one the factory
 * makes for an item's class, kept per class and view type, else the fallback.
 */
class CompositeItemAdapterFactory(
    private val factory: ItemAdapterFactory,
    private val fallback: ViewTypeDelegate<*, *>,
) {
    private val byClass = mutableMapOf<Class<*>, ViewTypeDelegate<*, *>>()
    private val byViewType = mutableMapOf<Int, ViewTypeDelegate<*, *>>()

    @Suppress("UNCHECKED_CAST")
    fun delegateFor(item: ListItem): ViewTypeDelegate<ListItem, RecyclerView.ViewHolder> =
        byClass.getOrPut(item.javaClass) {
            (factory.createItemAdapter(item::class) ?: fallback).also { byViewType[it.viewType] = it }
        } as ViewTypeDelegate<ListItem, RecyclerView.ViewHolder>

    fun viewTypeFor(item: ListItem): Int = delegateFor(item).viewType

    @Suppress("UNCHECKED_CAST")
    fun delegateFor(viewType: Int): ViewTypeDelegate<ListItem, RecyclerView.ViewHolder> =
        (byViewType[viewType] ?: fallback) as ViewTypeDelegate<ListItem, RecyclerView.ViewHolder>

    fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        byViewType.values.forEach { it.onDetachedFromRecyclerView(recyclerView) }
    }
}

package flex.engine.section.layoutable

import ui.recycler.ViewTypeDelegate
import android.view.ViewGroup
import items.ListItem

/**
 * [ViewTypeDelegate] for [LayoutableItem].
 *
 * On [createViewHolder] it creates an empty [LayoutableViewHolder].
 * On [bindViewHolder] it recreates all child ViewHolders from [LayoutableItem.childItems].
 *
 * @param itemAdapterFactory produces the [ViewTypeDelegate] for each child [ListItem].
 */
internal class LayoutableItemAdapter(
    private val itemAdapterFactory: (ListItem) -> ViewTypeDelegate<*, *>?,
) : ViewTypeDelegate<LayoutableItem, LayoutableViewHolder>() {

    override fun createViewHolder(parent: ViewGroup): LayoutableViewHolder {
        val container = LayoutableViewHolder.ContainerFrameLayout(parent.context)
        // Width fills the parent so that onMeasure receives the full row width; the height comes
        // from the grid helper's result.
        container.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )
        return LayoutableViewHolder(container)
    }

    override fun bindViewHolder(holder: LayoutableViewHolder, item: LayoutableItem) {
        // Every bind discards the previous children and recreates them; they are added and bound
        // only once the container sits inside the document engine container.
        holder.updateLayoutAndCreateChildViews(item, itemAdapterFactory)
    }

    override fun unbindViewHolder(holder: LayoutableViewHolder) {
        // Unbinds and removes all children so a recycled holder keeps no child views from its
        // previous item.
        holder.clear()
    }
}

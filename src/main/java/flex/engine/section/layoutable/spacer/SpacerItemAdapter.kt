/*
 * Binds a SpacerItem to a bare full-width View whose minimum height is the item's height converted
 * from dp to pixels, or 0 when the height is null.
 */
package flex.engine.section.layoutable.spacer

import ui.recycler.ViewTypeDelegate
import android.view.View
import android.view.ViewGroup
import flex.utils.android.dpToPx

class SpacerItemAdapter : ViewTypeDelegate<SpacerItem, SpacerViewHolder>() {
    override fun createViewHolder(parent: ViewGroup): SpacerViewHolder {
        return SpacerViewHolder(View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        })
    }

    override fun bindViewHolder(holder: SpacerViewHolder, item: SpacerItem) {
        holder.view.minimumHeight =
            item.height?.let {
                it.dpToPx(holder.view.context)
            } ?: 0
    }

    override fun unbindViewHolder(holder: SpacerViewHolder) {
        // Resetting to 0 keeps a recycled view from carrying an earlier item's height into its
        // next binding.
        holder.view.minimumHeight = 0
    }
}

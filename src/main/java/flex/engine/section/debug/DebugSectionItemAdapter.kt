/*
 * Binds DebugSectionItem rows. The message and details texts come from the item's model, and
 * details are hidden when null or empty. The details background switches between a normal and a
 * critical drawable, each loaded once and reused for later holders.
 */
package flex.engine.section.debug

import android.graphics.drawable.Drawable
import android.view.View

import flex.engine.section.R

object DebugSectionItemAdapter : DebugItemAdapter<DebugSectionItem>() {

    /**
     * Loaded lazily from the first binding holder's context, then cached on the singleton as a
     * template from which every holder gets its own copy.
     */
    var defaultBackground: Drawable? = null
    /**
     * Cached the same way as defaultBackground, for items whose isCrit is true.
     */
    var critBackground: Drawable? = null

    private fun bindDetailsBackground(holder: ViewHolder, isCrit: Boolean?) {
        // A null isCrit counts as not critical.
        val background = if (isCrit == true) {
            getCritBackground(holder)
        } else {
            getDefaultBackground(holder)
        }
        // Each holder gets a fresh drawable from the cached one's constant state, so holders do
        // not share drawable state. With no constant state, the background is set to null.
        holder.binding.details.background = background?.constantState?.newDrawable(holder.itemView.resources)
    }

    private fun getCritBackground(holder: ViewHolder): Drawable? {
        if (critBackground == null) {
            critBackground = holder.itemView.context.getDrawable(R.drawable.section_debug_details_bg_crit)
        }
        return critBackground
    }

    private fun getDefaultBackground(holder: ViewHolder): Drawable? {
        if (defaultBackground == null) {
            defaultBackground = holder.itemView.context.getDrawable(R.drawable.section_debug_details_bg)
        }
        return defaultBackground
    }

    override fun bindViewHolder(holder: ViewHolder, item: DebugSectionItem) {
        holder.binding.message.text = item.model.message
        holder.binding.details.text = item.model.details
        // Both null and empty details hide the view; for example, "" gives GONE.
        holder.binding.details.visibility = if (!item.model.details.isNullOrEmpty()) View.VISIBLE else View.GONE
        bindDetailsBackground(holder, item.model.isCrit)
    }

}

/*
 * Shared view-holder handling for debug list items. Each holder inflates the debug layout, which
 * has a message text and a details text, and subclasses only fill those texts in bindViewHolder.
 */
package flex.engine.section.debug

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ui.recycler.ViewTypeDelegate

import flex.engine.section.databinding.SectionDebugBinding

import items.ListItem

abstract class DebugItemAdapter<T : ListItem> : ViewTypeDelegate<T, DebugItemAdapter.ViewHolder>() {

    /**
     * Only the texts are cleared; visibility and background are left for the next bind to set.
     */
    override fun unbindViewHolder(holder: ViewHolder) {
        holder.binding.message.text = null
        holder.binding.details.text = null
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val binding = SectionDebugBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = ViewHolder(
            binding
        )
        // The sizes, in sp, and the monospace font are set once per holder at creation rather than
        // on every bind.
        holder.binding.message.textSize = MESSAGE_TEXT_SIZE
        holder.binding.details.textSize = DETAILS_TEXT_SIZE
        holder.binding.details.typeface = Typeface.MONOSPACE
        return holder
    }

    class ViewHolder(val binding: SectionDebugBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private const val MESSAGE_TEXT_SIZE = 16f
        private const val DETAILS_TEXT_SIZE = 15f
    }
}

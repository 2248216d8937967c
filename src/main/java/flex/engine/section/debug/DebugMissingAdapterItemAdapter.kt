/*
 * Shows a row naming the simple class of a list item that has no adapter of its own.
 */
package flex.engine.section.debug

import items.ListItem

object DebugMissingAdapterItemAdapter : DebugItemAdapter<ListItem>() {

    override fun bindViewHolder(holder: ViewHolder, item: ListItem) {
        holder.binding.message.text = "Не найден адаптер для элемента типа ${item::class.simpleName}"
    }
}

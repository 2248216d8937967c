/*
 * Adapts item differs to DiffUtil by casting both items to ListItem and asking the adapter
 * delegate for the new item for its differ, falling back to defaultDiffer. When neither exists,
 * items are neither the same nor equal. Content is equal only when the callbacks also match. The
 * change payload is the differ's payload, or CONTENTS_CHANGED when only the callbacks differ.
 */
package app.diff

import support.CompositeItemAdapterFactory as DiffAdapter
import androidx.recyclerview.widget.DiffUtil
import items.CallbacksItem
import items.ListItem

class ModelDiffCallback(
    val adapter: DiffAdapter,
    val defaultDiffer: DefaultModelDiffer?,
) : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        // An object that is not a ListItem makes this cast throw ClassCastException.
        val first = oldItem as ListItem
        val second = newItem as ListItem
        // The new item's delegate decides which differ is used.
        val differ = adapter.delegateFor(second).differ ?: defaultDiffer
        return differ?.areItemsTheSame(first, second) ?: false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        val first = oldItem as ListItem
        val second = newItem as ListItem
        // Callbacks are checked first, so new callbacks alone mark the content as changed even
        // when the models are equal.
        if (!hasSameCallbacks(first, second)) return false
        val differ = adapter.delegateFor(second).differ ?: defaultDiffer
        return differ?.areContentsTheSame(first, second) ?: false
    }

    override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
        val first = oldItem as ListItem
        val second = newItem as ListItem
        var payload: Any? = null
        val differ = adapter.delegateFor(second).differ ?: defaultDiffer
        payload = differ?.getChangePayload(first, second)
        if (payload != null) return payload
        // Only the callbacks changed: the content is equal, but the item still needs rebinding.
        if (!hasSameCallbacks(first, second)) {
            val diffByContent = adapter.delegateFor(second).differ ?: defaultDiffer
            // Example: same model, new callbacks, so areContentsTheSame returned false, the
            // default differ's payload is null, and this branch returns CONTENTS_CHANGED.
            if (diffByContent?.areContentsTheSame(first, second) == true) return ChangePayloads.CONTENTS_CHANGED
        }
        return payload
    }

    companion object {
        @JvmStatic
        fun hasSameCallbacks(oldItem: ListItem, newItem: ListItem): Boolean {
            val oldCallbacks = (oldItem as? CallbacksItem)?.callbacks
            val newCallbacks = (newItem as? CallbacksItem)?.callbacks
            // Items that are not a CallbacksItem give null, so two such items count as having the
            // same callbacks.
            return oldCallbacks == newCallbacks
        }
    }
}

/*
 * Decides whether two list items are the same entry and whether their content is equal, for use by
 * a list-diffing callback. Identical references pass both checks at once. Item sameness needs the
 * same runtime class, then compares itemId when both are identifiable, model equality when both
 * carry models, and otherwise counts same-class items as the same. Content equality needs both
 * items to carry equal models, and no change payload is ever produced.
 */
package app.diff

import items.ItemIdentifiable
import items.ItemWithModel
import items.ListItem

open class DefaultModelDiffer : ItemDiffer {
    override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (newItem === oldItem) return true
        // Items of different classes are never the same entry, even if their ids match.
        if (newItem::class.java != oldItem::class.java) return false
        return if (newItem is ItemIdentifiable && oldItem is ItemIdentifiable)
            newItem.itemId == oldItem.itemId
        else if (newItem is ItemWithModel && oldItem is ItemWithModel)
            isSameModel(newItem, oldItem)
        else
            true
    }

    override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean {
        if (newItem === oldItem) return true
        // Items without a model are reported as changed unless they are the same reference.
        if (newItem !is ItemWithModel || oldItem !is ItemWithModel) return false
        return isSameModel(newItem, oldItem)
    }

    override fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any? = null

    open fun hasModels(oldItem: ListItem, newItem: ListItem): Boolean {
        return oldItem is ItemWithModel && newItem is ItemWithModel
    }

    /**
     * Subclasses can override this to narrow what counts as the same model; by default it compares
     * models with equals.
     */
    open fun isSameModel(oldItem: ItemWithModel, newItem: ItemWithModel): Boolean {
        return oldItem.model == newItem.model
    }

    companion object {
        // Has no implementation and always throws.
        @JvmStatic
        fun isSameReference(): Boolean {
            throw NullPointerException()
        }
    }
}

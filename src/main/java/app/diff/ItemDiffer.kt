package app.diff

import items.ListItem

/** Tells two items of a list apart for its diff: same item, same contents, the change's payload. */
interface ItemDiffer {
    fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean
    fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean
    fun getChangePayload(oldItem: ListItem, newItem: ListItem): Any?
}

/** The payloads of a change: only the callbacks changed (rebind), only the listeners. */
object ChangePayloads {
    val CONTENTS_CHANGED = Any()
    val LISTENERS = Any()
}

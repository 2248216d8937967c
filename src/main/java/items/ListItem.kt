package items

import handlers.ActionHandlerDelegate

/**
 * The item library's model (named `itemmodel.Item`, `list.ListItem`, `listitem.ListItem` by some
 * callers): one row of a list, drawn by the item adapter made for its class.
 */
abstract class ListItem

/** An item known by its id across lists (diffing, focus, snapping). */
interface ItemIdentifiable {
    val itemId: Any
}

/** An item whose contents are its model: equal models, same contents. */
interface ItemWithModel {
    val model: Any
}

/** An item that a scroll to its focus id can find. */
interface FocusableItem {
    val focusId: Any
}

/** An item that names its snippet type (the rendering metrics). */
interface HasSnippetType {
    val snippetType: String
}

/** An item with callbacks: a change of them alone rebinds the item. */
interface CallbacksItem {
    val callbacks: CallbacksHolder
}

/** The callbacks of an item. */
interface CallbacksHolder

/** An item's callbacks: the handler of its actions, asked while [canHandle] says so (its section is live). */
class ItemCallbacksImpl(
    val handler: ActionHandlerDelegate?,
    private val canHandle: () -> Boolean,
) : CallbacksHolder {
    fun canHandle(): Boolean = canHandle.invoke()
}

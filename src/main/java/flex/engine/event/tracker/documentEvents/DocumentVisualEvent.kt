/*
 * Events reporting which item ids become the first and last visible items.
 */
package flex.engine.event.tracker.documentEvents

import flex.engine.event.tracker.Event

sealed class DocumentVisualEvent : Event() {

    class OnFirstVisibleItemChanged(val itemId: String) : DocumentVisualEvent()

    class OnLastVisibleItemChanged(val itemId: String) : DocumentVisualEvent()
}

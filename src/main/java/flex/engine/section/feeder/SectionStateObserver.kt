/*
 * Receives a section's current items and whether more items remain to load.
 */
package flex.engine.section.feeder

import items.ListItem

internal interface SectionStateObserver {
    fun onNewState(items: List<ListItem>, hasMoreItems: Boolean)
}

/*
 * Pairs a contextual section with the list items it currently holds.
 */
package flex.engine.section.feeder

import items.ListItem

internal data class SectionSnapshot(
    val section: ContextualSection,
    val items: List<ListItem>,
)

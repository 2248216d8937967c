/*
 * Combines the item lists of several per-cell child controllers into one LayoutableItem for the
 * view. Each child is added through registerChild together with a ChildObserver; when a child
 * reports new items, its stored list is replaced and rebuild flattens all lists and grid metadata
 * into a single shown item. Activation and disposal are passed on to every registered child.
 * Registration order sets both the item order and each child's offset.
 */
package flex.engine.section.layoutable

import flex.core.model.Section
import flex.engine.section.controller.SectionController
import flex.engine.section.feeder.SectionStateObserver
import flex.engine.section.grid2d.VirtualGrid2DMetadata
import flex.engine.section.model.SectionLayout
import items.ListItem

/**
 * Controller for a [LayoutableSection].
 *
 * Owns a [SectionController] per grid cell (via [registerChild]).  Whenever any cell's state
 * changes the aggregated [LayoutableItem] is rebuilt and pushed to the view.
 */
internal class LayoutableSectionController(
    val section: LayoutableSection,
) : SectionController() {

    data class ChildState(
        val section: Section,
        val controller: SectionController,
        val sectionLayout: SectionLayout,
        val observer: ChildObserver,
        val items: List<ListItem>,
    )

    private val childStates: MutableList<ChildState> = ArrayList()

    inner class ChildObserver(private val controller: SectionController) : SectionStateObserver {
        override fun onNewState(items: List<ListItem>, hasMoreItems: Boolean) {
            // Children are matched by controller identity; a report from a controller with no
            // entry still rebuilds, but its items are dropped.
            val index = childStates.indexOfFirst { it.controller === controller }
            if (index >= 0) {
                childStates[index] = childStates[index].copy(items = items)
            }
            rebuild()
        }
    }

    /** Registers a child controller and observes its state. */
    internal fun registerChild(
        controller: SectionController,
        childSection: Section,
        sectionLayout: SectionLayout,
    ) {
        val observer = ChildObserver(controller)
        // The observer is attached before the entry is added, so a state delivered during
        // attachment finds no entry.
        controller.attachStateObserver(observer)
        childStates += ChildState(childSection, controller, sectionLayout, observer, emptyList())
    }

    override fun onActivate() {
        // Children are activated only when a command channel is present.
        val channel = commandChannel ?: return
        childStates.forEach { it.controller.activate(channel, documentContext, actionDispatcher) }
    }

    override fun onDispose() {
        childStates.forEach {
            it.controller.dispose()
            it.controller.detachStateObserver(it.observer)
        }
    }

    private fun rebuild() {
        val allItems = ArrayList<ListItem>()
        val metadata = VirtualGrid2DMetadata()

        childStates.forEach { state ->
            val itemOffset = allItems.size
            // Offsets accumulate in registration order, so children with 3 and 2 items get offsets
            // 0 and 3, and 5 items in total.
            metadata.addVirtualSection(state.section, state.sectionLayout, itemOffset, state.items.size)
            allItems += state.items
        }

        val containerItem = LayoutableItem(
            containerId = section.id,
            gridLayout = section.gridLayout,
            childItems = allItems,
            virtualMetadata = metadata,
        )
        viewState.showItem(containerItem)
    }
}

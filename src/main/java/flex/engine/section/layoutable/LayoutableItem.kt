package flex.engine.section.layoutable

import flex.engine.section.grid2d.VirtualGrid2DMetadata
import flex.engine.section.model.GridLayout
import flex.engine.section.model.HasSectionId
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionItem
import flex.engine.section.model.SectionLayout
import flex.engine.section.model.SnippetLayout
import items.ListItem
import spans.SectionSpan

/**
 * A [ListItem] wrapping a [LayoutableSection] so the engine can render it as a single atomic item.
 *
 * [SectionItem] / [HasSectionId] are implemented explicitly to expose the container-level layout
 * details (id, grid layout).
 */
internal data class LayoutableItem(
    val containerId: String,
    val gridLayout: GridLayout,
    val childItems: List<ListItem>,
    val virtualMetadata: VirtualGrid2DMetadata,
) : ListItem(), SectionItem, HasSectionId {

    /**
     * Forwards the container id, so the item is identified by its LayoutableSection.
     */
    override val sectionId: String get() = containerId
    /**
     * Only the column count is taken from the grid layout; snippet layout and appearance below are
     * plain defaults.
     */
    override val sectionLayout: SectionLayout
        get() = SectionLayout(columnCount = gridLayout.columnCount)
    override val snippetLayout: SnippetLayout get() = SnippetLayout()
    override val sectionAppearance: SectionAppearance get() = SectionAppearance()
    /**
     * Uses the span that SectionItem supplies rather than ListItem's.
     */
    override val span: SectionSpan get() = super<SectionItem>.span
}

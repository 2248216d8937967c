package flex.engine.section.layoutable

import flex.core.model.Section
import flex.engine.section.MergeableSection
import flex.engine.section.UpdatableSection
import flex.engine.section.model.GridLayout
import flex.engine.section.parser.meta.LayoutableSectionSerializer
import kotlinx.serialization.Serializable

/**
 * A [LayoutableSection] holds a grid of child [Section]s.  It is serialised/deserialised
 * by [LayoutableSectionSerializer].
 *
 * Implements [MergeableSection] and [UpdatableSection] by forwarding to the child sections
 * with matching ids.
 */
@Serializable(with = LayoutableSectionSerializer::class)
internal data class LayoutableSection(
    override val id: String,
    override val reloadable: Boolean,
    val revision: String? = null,
    val gridLayout: GridLayout,
    val sections: List<Section>,
) : Section(), MergeableSection, UpdatableSection {

    override fun merge(section: Section): Section {
        // Any other section type leaves this one unchanged.
        if (section !is LayoutableSection) return this

        // Merges each new child into the existing cell with the same id.
        // Cells that are not mergeable or not present in the new section remain unchanged.
        val updatedCells = sections.toMutableList()
        // Only the first cell with a matching id is merged. New children whose id is not already
        // present are dropped, and the cell order stays as it was.
        section.sections.forEach { newChildSection ->
            val position = updatedCells.indexOfFirst { it.id == newChildSection.id }
            if (position != NO_POSITION) {
                val existing = updatedCells[position]
                if (existing is MergeableSection) {
                    updatedCells[position] = existing.merge(newChildSection)
                }
            }
        }

        // reloadable, revision and gridLayout are taken from the incoming section; the id is kept
        // from this one.
        return copy(
            reloadable = section.reloadable,
            revision = section.revision,
            gridLayout = section.gridLayout,
            sections = updatedCells,
        )
    }

    /**
     * Unlike merge, only the cells change here; reloadable, revision and gridLayout stay as they
     * are.
     */
    override fun update(section: Section): Section {
        if (section !is LayoutableSection) return this

        val updatedCells = sections.toMutableList()
        section.sections.forEach { updatedChild ->
            val position = updatedCells.indexOfFirst { it.id == updatedChild.id }
            if (position != NO_POSITION) {
                val existing = updatedCells[position]
                if (existing is UpdatableSection) {
                    updatedCells[position] = existing.update(updatedChild)
                }
            }
        }

        return copy(sections = updatedCells)
    }

    companion object {
        /**
         * The value indexOfFirst returns when nothing matches.
         */
        private const val NO_POSITION = -1
    }
}

package flex.engine.section.grid2d

import flex.core.model.Section
import flex.engine.section.model.SectionLayout

/**
 * Metadata about all sections in a Virtual Grid 2D structure.
 * Acts as a lightweight index without storing actual item data.
 */
internal class VirtualGrid2DMetadata {
    /**
     * Kept in insertion order, which is the order lookups scan.
     */
    private val virtualSections = mutableListOf<VirtualSectionMetadata>()

    /**
     * Adds a virtual section to the metadata with virtual position mapping.
     * Note: gridPosition starts as null and can be assigned later.
     * Returns the metadata instance so it can be updated later.
     */
    fun addVirtualSection(
        section: Section,
        sectionLayout: SectionLayout,
        virtualStartPosition: Int,
        itemCount: Int,
    ): VirtualSectionMetadata {
        // gridPosition is a var and starts as null, so it can be set later on the returned
        // instance.
        val metadata = VirtualSectionMetadata(
            section = section,
            sectionLayout = sectionLayout,
            virtualStartPosition = virtualStartPosition,
            itemCount = itemCount,
            gridPosition = null,
        )
        virtualSections.add(metadata)
        return metadata
    }

    /**
     * Clears all virtual sections metadata.
     */
    fun clear() {
        virtualSections.clear()
    }

    /**
     * Gets all virtual sections.
     */
    val allSections: List<VirtualSectionMetadata> get() = virtualSections

    /**
     * Finds the section that contains the given virtual position.
     * Returns null if no section contains this position.
     */
    fun getSectionForVirtualPosition(virtualPosition: Int): VirtualSectionMetadata? {
        // Ranges are half-open: start 10 with itemCount 5 covers 10 to 14, and itemCount 0 never
        // matches. If ranges overlap, the first added section wins.
        return virtualSections.firstOrNull { section ->
            virtualPosition >= section.virtualStartPosition &&
                    virtualPosition < section.virtualStartPosition + section.itemCount
        }
    }

    /**
     * Metadata for a single virtual section.
     */
    data class VirtualSectionMetadata(
        val section: Section,
        val sectionLayout: SectionLayout,
        val virtualStartPosition: Int,
        val itemCount: Int,
        var gridPosition: GridPosition? = null,
    )
}

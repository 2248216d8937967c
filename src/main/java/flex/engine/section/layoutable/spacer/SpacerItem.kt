/*
 * A spacer row item whose section id is its own id, carrying an optional height in dp and a
 * layout.
 */
package flex.engine.section.layoutable.spacer

import flex.engine.section.model.HasSectionId
import flex.engine.section.model.HasSectionLayout
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionLayout
import items.ListItem

class SpacerItem(
    val id: String,
    val height: Int?,
    override val layout: SectionLayout
) : ListItem(), HasSectionId, HasSectionLayout {

    override val appearance: SectionAppearance
        get() = SectionAppearance()

    override val sectionId: String
        get() = id
}

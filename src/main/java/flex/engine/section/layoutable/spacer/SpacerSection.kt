/*
 * A serializable spacer section with an optional height and a layout; it is never reloadable and
 * shares one default appearance across all instances.
 */
package flex.engine.section.layoutable.spacer

import flex.core.model.Section
import flex.engine.section.MergeableSection
import flex.engine.section.UpdatableSection
import flex.engine.section.model.HasSectionLayout
import flex.engine.section.model.SectionAppearance
import flex.engine.section.model.SectionLayout
import kotlinx.serialization.Serializable

@Serializable
class SpacerSection(
    override val id: String,
    val height: Int?,
    override val layout: SectionLayout,
) : Section(), MergeableSection, UpdatableSection, HasSectionLayout {
    override var reloadable: Boolean = false
        private set

    override val appearance: SectionAppearance = APPEARANCE

    /**
     * Both merge and update return the incoming section unchanged, so a newer spacer simply
     * replaces this one.
     */
    override fun merge(section: Section) = section

    override fun update(section: Section) = section
}

private val APPEARANCE = SectionAppearance()

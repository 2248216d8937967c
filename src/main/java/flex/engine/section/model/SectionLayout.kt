package flex.engine.section.model

import flex.theme.ThemedColor
import kotlinx.serialization.Serializable

/**
 * How a section lays out its items (sizes in dp): its columns, the span of one item, the widest
 * its content gets, its insets and the spacing between its items.
 */
@Serializable
data class SectionLayout(
    val columnCount: Int = 1,
    val columnSpan: Int? = null,
    val rowSpan: Int? = null,
    val maxContentWidth: Int? = null,
    val sectionInsets: Insets = Insets(),
    val itemHorizontalSpacing: Int = 0,
    val itemVerticalSpacing: Int = 0,
) {
    @Serializable
    data class Insets(val left: Int = 0, val top: Int = 0, val right: Int = 0, val bottom: Int = 0)
}

/** How a section looks behind its items. */
@Serializable
data class SectionAppearance(val backgroundColor: ThemedColor? = null)

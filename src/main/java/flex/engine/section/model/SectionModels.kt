package flex.engine.section.model

import flex.core.model.Action
import flex.core.model.SharedData
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import spans.SectionSpan

/** A side of the feed that paddings and safe-area clipping name. */
@Serializable
enum class Side {
    @SerialName("top") TOP,
    @SerialName("bottom") BOTTOM,
}

/** Whether the feed's loading section is the one stored from the content, or the native indicator. */
@Serializable
enum class ReusePolicy {
    @SerialName("useStored") USE_STORED,
    @SerialName("fallbackToNative") FALLBACK_TO_NATIVE,
}

/** Where a scrolled-to item ends up in the feed. */
enum class ScrollPosition { TOP, CENTER, BOTTOM }

/** The sections a command acts on: all, or one by id. */
sealed class SectionTarget {
    object All : SectionTarget()
    data class Specific(val sectionId: String) : SectionTarget()
}

/** One of the content's load-more strategies, by id. */
@Serializable
data class SectionOnLoadMore(
    val id: String,
    val action: @Contextual Action? = null,
    val isDisabled: Boolean = false,
)

/** The documents' shared `"sections"`: per section id, the params its portions are asked with. */
class SectionsSharedData(val sections: Map<String, JsonObject>) : SharedData.Slice {
    /** A later document's sections add to (and replace) the ones known. */
    override fun merge(slice: SharedData.Slice): SharedData.Slice =
        if (slice is SectionsSharedData) SectionsSharedData(sections + slice.sections) else this
}

/** A layoutable section's grid (sizes in dp). */
@Serializable
data class GridLayout(
    val columnCount: Int = 1,
    val sectionHorizontalSpacing: Int = 0,
    val sectionVerticalSpacing: Int = 0,
    val contentInsets: SectionLayout.Insets = SectionLayout.Insets(),
)

interface HasSectionId {
    val sectionId: String
}

interface HasOrigType {
    val origType: String?
}

interface HasSectionLayout {
    val layout: SectionLayout
    val appearance: SectionAppearance
}

/** An item of a section: its section's layout and appearance, its own layout, its span in the feed's grid. */
interface SectionItem : section.HasSectionSpan {
    val sectionLayout: SectionLayout
    val sectionAppearance: SectionAppearance
    val snippetLayout: SnippetLayout

    /** The columns of its section it spans (all of them, unless its layout says), as a share of the grid. */
    override val span: SectionSpan
        get() = SectionSpan.of(snippetLayout.columnSpan.takeIf { it > 0 } ?: sectionLayout.columnCount, sectionLayout.columnCount)
}

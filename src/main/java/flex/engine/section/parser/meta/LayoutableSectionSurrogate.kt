package flex.engine.section.parser.meta

import flex.core.model.Section
import flex.engine.section.model.GridLayout
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/** A layoutable section as documents carry it: its grid and its sections. */
@Serializable
internal class LayoutableSectionSurrogate(
    val id: String,
    val revision: String? = null,
    val reloadable: Boolean = false,
    val gridLayout: GridLayout = GridLayout(),
    val sections: List<@Contextual Section> = emptyList(),
)

package flex.engine.section.debug

import flex.core.model.Section
import kotlinx.serialization.Serializable

/** A section that shows a message and its details (`"DebugSection"`), also in place of one that failed. */
@Serializable
data class DebugSection(
    val message: String,
    val details: String? = null,
    val crit: Boolean? = null,
    override val id: String = "debug",
    override val reloadable: Boolean = false,
) : Section()

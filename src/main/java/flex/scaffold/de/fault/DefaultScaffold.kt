package flex.scaffold.de.fault

import flex.core.model.Scaffold
import flex.theme.ThemedColor
import kotlinx.serialization.Serializable

/** A plain frame around the content, of [backgroundColor]. */
@Serializable
data class DefaultScaffold(val backgroundColor: ThemedColor? = null) : Scaffold()

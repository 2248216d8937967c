package flex.feature.navigation.action

import flex.core.model.Action
import kotlinx.serialization.Serializable
import ql.CustomProps

/** Hides the overlay shown under [tag]. */
@Serializable
data class HideOverlayAction(
    val tag: String,
    val customProps: CustomProps = CustomProps.EMPTY,
) : Action()

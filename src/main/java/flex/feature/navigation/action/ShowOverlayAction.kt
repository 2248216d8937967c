package flex.feature.navigation.action

import flex.core.model.Action
import flex.core.model.Document
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ql.CustomProps

/** Shows [document] over the screen under [tag], until a HideOverlayAction of that tag. */
@Serializable
data class ShowOverlayAction(
    val tag: String,
    @Contextual val document: Document,
    val customProps: CustomProps = CustomProps.EMPTY,
) : Action()

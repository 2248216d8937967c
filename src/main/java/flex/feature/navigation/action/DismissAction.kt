package flex.feature.navigation.action

import flex.core.model.Action
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import ql.CustomProps

/** Closes the popup shown (else goes back); [completionAction] then runs on the screen under it. */
@Serializable
data class DismissAction(
    val animated: Boolean? = null,
    @Contextual val completionAction: Action? = null,
    val customProps: CustomProps = CustomProps.EMPTY,
) : Action()

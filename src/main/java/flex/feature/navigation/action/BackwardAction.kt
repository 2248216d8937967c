/*
 * Serializable action asking for one backward navigation step, with optional animation and custom
 * props.
 */
package flex.feature.navigation.action

import flex.core.model.Action
import kotlinx.serialization.Serializable
import ql.CustomProps

@Serializable
data class BackwardAction(
    val animated: Boolean?,
    val customProps: CustomProps = CustomProps.EMPTY
) : Action()

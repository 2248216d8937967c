/*
 * Field-less serializable action; as an object, every decode yields one instance.
 */
package flex.feature.document.action

import flex.core.model.Action
import kotlinx.serialization.Serializable

@Serializable
object ReloadAction : Action()

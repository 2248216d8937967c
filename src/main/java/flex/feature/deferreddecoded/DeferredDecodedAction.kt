/*
 * A serializable action wrapping a JSON object that holds another action, decoded later when
 * handled.
 */
package flex.feature.deferreddecoded

import flex.core.model.Action
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@Deprecated("DeferredDecodedAction is deprecated")
data class DeferredDecodedAction(
  val action: JsonObject
) : Action()

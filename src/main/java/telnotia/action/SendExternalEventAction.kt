/*
 * Serializable action carrying an external event name and optional JSON parameters.
 */
package telnotia.action

import app.torvoza.Action2
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class SendExternalEventAction(
    val event: String,
    val params: Map<String, JsonElement>? = null
) : Action2

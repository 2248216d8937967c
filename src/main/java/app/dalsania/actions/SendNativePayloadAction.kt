/*
 * Serializable action pairing a name with an optional JSON payload, null by default.
 */
package app.dalsania.actions

import app.torvoza.Action2
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class SendNativePayloadAction(
    val name: String,
    val payload: JsonElement? = null,
) : Action2

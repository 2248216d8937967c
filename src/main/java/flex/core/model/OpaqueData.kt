package flex.core.model

import kotlinx.serialization.json.JsonObject

/** Data the server hands the client to send back unchanged (a portion's or action's context). */
data class OpaqueData(val json: JsonObject) {
    companion object {
        val EMPTY = OpaqueData(JsonObject(emptyMap()))
    }
}

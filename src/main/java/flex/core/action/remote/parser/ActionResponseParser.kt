/*
 * Turns a response JSON object into a Feedback that holds an optional Action and SharedData, each
 * decoded from its own top-level key with the given Json. The factory binds it as the contextual
 * serializer for Feedback, so it runs wherever Feedback is decoded.
 */
package flex.core.action.remote.parser

import flex.core.action.remote.response.Feedback
import flex.core.model.Action
import flex.core.model.SharedData
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import parsing.JsonElementParser

internal class ActionResponseParser : JsonElementParser<Feedback, JsonObject>() {

    companion object {
        private const val ACTION = "action"
        private const val SHARED = "shared"
    }

    /**
     * The descriptor is JsonObject's, so the whole response is taken as a raw object before the
     * keys are picked out.
     */
    override val descriptor: SerialDescriptor = JsonObject.serializer().descriptor

    /**
     * Gives null when the key is missing or holds JSON null. A value that is present but is not an
     * object makes jsonObject throw.
     */
    private fun parseAction(json: Json, root: JsonObject): Action? {
        return root[ACTION]
            .let { if (it is JsonNull) null else it }
            ?.jsonObject
            ?.let { json.decodeFromJsonElement<Action?>(it) }
    }

    private fun parseSharedData(json: Json, root: JsonObject): SharedData {
        // A missing key or an explicit JSON null gives SharedData.EMPTY, but any other non-object
        // value makes jsonObject throw.
        return root[SHARED]
            .let { if (it is JsonNull) null else it }
            ?.jsonObject
            ?.let {
                json.decodeFromJsonElement<SharedData>(it)
            } ?: SharedData.EMPTY
    }

    override fun parse(json: Json, element: JsonElement) =
        element.jsonObject.let {
            // Shared data is decoded before the action, so a bad shared value fails first. A root
            // that is not an object throws from jsonObject.
            val data = parseSharedData(json, it)
            val action = parseAction(json, it)
            Feedback(action, data)
        }
}

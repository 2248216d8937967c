/*
 * Builds a document's action lists by decoding each element of the "onAwake" and "onFinish" arrays
 * with the given action serializer.
 */
package flex.parser.callbacks

import flex.core.model.Action
import flex.core.model.Document
import parsing.JsonElementParser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject

/** Reads the actions run when a document is shown (onAwake) and left (onFinish). */
class DocumentActionsParser(private val actionParser: KSerializer<Action>) : JsonElementParser<Document.Actions, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): Document.Actions {
        val actions = element.jsonObject
        // A missing key gives an empty list; a present non-array value throws, as does any action
        // that fails to decode, so the whole object fails.
        fun list(key: String) = actions[key]?.jsonArray?.map { json.decodeFromJsonElement(actionParser, it) } ?: emptyList()
        return Document.Actions(onAwake = list("onAwake"), onFinish = list("onFinish"))
    }
}

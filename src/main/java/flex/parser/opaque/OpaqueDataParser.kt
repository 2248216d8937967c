package flex.parser.opaque

import flex.core.model.OpaqueData
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/** Keeps a document's data as the server sent it. */
class OpaqueDataParser : JsonElementParser<OpaqueData, JsonElement>() {
    override fun parse(json: Json, element: JsonElement) = OpaqueData(element.jsonObject)
}

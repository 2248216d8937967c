package flex.parser.shared

import flex.core.model.SharedData
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject

/** Reads a document's shared data: each slice parser takes the value under its key. */
class SharedDataParser(private val sliceParsers: List<SharedDataSliceParser>) : JsonElementParser<SharedData, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): SharedData {
        val shared = element.jsonObject
        return SharedData.create(sliceParsers.mapNotNull { parser -> shared[parser.jsonKey]?.let { parser.tryParse(json, it) } })
    }
}

package flex.parser.query

import flex.core.query.DocumentQuery
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/** Reads a query: its path, its params (a value or a list of values each) and its body. */
class DocumentQueryParser : JsonElementParser<DocumentQuery, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): DocumentQuery {
        val query = element.jsonObject
        val params = query["params"]?.jsonObject?.mapValues { (_, value) ->
            if (value is JsonArray) value.map { it.jsonPrimitive.content } else listOf(value.jsonPrimitive.content)
        } ?: emptyMap()
        @Suppress("UNCHECKED_CAST")
        return DocumentQuery(query.getValue("path").jsonPrimitive.content, params, query["body"]?.let { toValue(it) as Map<String, Any> })
    }

    companion object {
        /** A JSON value as plain values: maps, lists, strings, numbers, booleans. */
        fun toValue(element: JsonElement): Any? = when (element) {
            is JsonObject -> element.mapValues { toValue(it.value) }
            is JsonArray -> element.map { toValue(it) }
            is JsonNull -> null
            is JsonPrimitive -> if (element.isString) element.content
                else element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
        }
    }
}

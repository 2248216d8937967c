/*
 * Builds a document query from a JSON object: a required path, params reduced to string lists, and
 * an optional converted body.
 */
package flex.parser.query

import app.util.ValueConverter
import flex.core.query.DocumentQuery
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Reads a query: its path, its params (a value or a list of values each) and its body. */
class DocumentQueryParser : JsonElementParser<DocumentQuery, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): DocumentQuery {
        val query = element.jsonObject
        // Each param becomes a list of strings: an array maps each element's content, and any
        // other value becomes a one-item list. For example {"a": "1", "b": [2, "3"]} gives a=[1]
        // and b=[2, 3]; an object anywhere in a value throws.
        val params = query["params"]?.jsonObject?.mapValues { (_, value) ->
            if (value is JsonArray) value.map { it.jsonPrimitive.content } else listOf(value.jsonPrimitive.content)
        } ?: emptyMap()
        // A missing "path" throws (getValue); the body's converted value is cast to a map without
        // a check, and a JSON null body is still handed to the converter.
        @Suppress("UNCHECKED_CAST")
        return DocumentQuery(query.getValue("path").jsonPrimitive.content, params, query["body"]?.let { ValueConverter.convert(it) as Map<String, Any> })
    }
}

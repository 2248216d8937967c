/*
 * Converts between script values and JSON text, using the kotlinx.serialization JsonElement tree
 * as the middle step. Formatting maps each value recursively to an element and prints it, while
 * parsing reads the text into an element and maps it back recursively. Failures on either side are
 * raised as this module's own exceptions, each with a fixed prefix.
 */
package jason.statham.utils

import jason.statham.interpreter.expression.None
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

private fun failParsing(message: String): Nothing = throw JsonParseException("Json parsing failed: $message")

private fun failFormatting(message: String): Nothing = throw JsonFormatException("Json formatting failed: $message")

/**
 * Writes a script value as JSON: None and null become null; maps need string keys.
 */
internal fun formatJson(value: Any?): String = toJsonElement(value).toString()

/**
 * Lists and maps are converted by recursing into their items, and any type not listed fails.
 */
private fun toJsonElement(value: Any?): JsonElement = when (value) {
    // None is the script's null value, so both None and null become JSON null.
    null, None -> JsonNull
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is List<*> -> JsonArray(value.map(::toJsonElement))
    is Map<*, *> -> JsonObject(value.entries.associate { (key, item) ->
        (key as? String ?: failFormatting("key $key is not a string")) to toJsonElement(item)
    })
    else -> failFormatting("${value::class.simpleName} is not supported")
}

/**
 * Reads JSON into script values: numbers without a fraction become Long, null becomes None, arrays
 * and objects become mutable lists and maps.
 */
internal fun parseJson(text: String): Any {
    val element = try {
        Json.parseToJsonElement(text)
    } catch (e: SerializationException) {
        // A parser error that has no message reports the input text instead.
        failParsing(e.message ?: text)
    }
    return fromJsonElement(element)
}

private fun fromJsonElement(element: JsonElement): Any = when (element) {
    is JsonNull -> None
    is JsonPrimitive -> when {
        // The isString check keeps a quoted "12" as a String. Bare values try Boolean, then Long,
        // then Double, so 12 becomes a Long and 1.5 becomes a Double.
        element.isString -> element.content
        else -> element.booleanOrNull ?: element.longOrNull ?: element.doubleOrNull
            ?: failParsing("unsupported value ${element.content}")
    }
    is JsonArray -> element.mapTo(mutableListOf<Any?>(), ::fromJsonElement)
    is JsonObject -> element.mapValuesTo(LinkedHashMap<String, Any?>()) { fromJsonElement(it.value) }
}

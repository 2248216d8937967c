/*
 * Turns a kotlinx JSON tree into plain Kotlin values by recursing through objects and arrays.
 */
package app.util

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** JSON as plain values: objects as maps, arrays as lists, strings, numbers, booleans. */
object ValueConverter {
    /**
     * Non-string primitives try boolean, then Long, then Double: 3 becomes 3L, 3.5 becomes 3.5,
     * and a quoted "3" stays the string "3".
     */
    fun convert(value: JsonElement): Any? = when (value) {
        is JsonNull -> null
        is JsonObject -> value.mapValues { convert(it.value) }
        is JsonArray -> value.map { convert(it) }
        is JsonPrimitive -> if (value.isString) value.content else value.booleanOrNull ?: value.longOrNull ?: value.doubleOrNull
    }
}

/*
 * Turns the Jason node model into kotlinx JsonElement trees. Objects and arrays recurse through
 * JasonNode.toJson, and each scalar becomes a JsonPrimitive.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonArray
import jason.statham.model.JasonBoolean
import jason.statham.model.JasonFloat64
import jason.statham.model.JasonInt64
import jason.statham.model.JasonNode
import jason.statham.model.JasonObject
import jason.statham.model.JasonString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * The when has no else branch, so the compiler requires these six cases to cover every JasonNode
 * subtype, and a new subtype needs a branch here.
 */
fun JasonNode.toJson(): JsonElement = when (this) {
    is JasonObject -> toJson()
    is JasonArray -> toJson()
    is JasonString -> toJson()
    is JasonInt64 -> toJson()
    is JasonFloat64 -> toJson()
    is JasonBoolean -> toJson()
}

/**
 * mapValues keeps the keys in their iteration order, so the output object lists the fields in the
 * same order as the source.
 */
fun JasonObject.toJson(): JsonObject = JsonObject(content.mapValues { (_, node) -> node.toJson() })

fun JasonArray.toJson(): JsonArray = JsonArray(content.map { node -> node.toJson() })

fun JasonString.toJson(): JsonPrimitive = JsonPrimitive(content)

/**
 * Int64 and Float64 stay distinct, so 3L is written as 3 while 3.0 is written as 3.0.
 */
fun JasonInt64.toJson(): JsonPrimitive = JsonPrimitive(content)

fun JasonFloat64.toJson(): JsonPrimitive = JsonPrimitive(content)

fun JasonBoolean.toJson(): JsonPrimitive = JsonPrimitive(content)

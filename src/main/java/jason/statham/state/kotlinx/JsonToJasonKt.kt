/*
 * Turns kotlinx JsonElement trees into the Jason node model. Objects and arrays recurse through
 * toJasonNode, and primitives are classified by toJasonPrimitive. JSON null has no Jason form, so
 * it becomes null, and each container drops such elements. As a result, the output can hold fewer
 * entries than the input.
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
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/**
 * Null elements are removed rather than kept in place, so [1,null,2] becomes two elements and the
 * index of 2 shifts from 2 to 1.
 */
fun JsonArray.toJasonArray(): JasonArray = JasonArray(mapNotNull { jsonElement ->
    jsonElement.toJasonNode()
})

/**
 * The result is null only when this element is JsonNull. Objects and arrays always produce a node.
 */
fun JsonElement.toJasonNode(): JasonNode? = when (this) {
    is JsonObject -> toJasonObject()
    is JsonArray -> toJasonArray()
    is JsonPrimitive -> toJasonPrimitive()
}

/**
 * Pairs whose value converts to null are skipped before toMap is called, so the key is absent from
 * the result rather than present with an empty value.
 */
fun JsonObject.toJasonObject(): JasonObject = JasonObject(mapNotNull { (key, value) ->
    value.toJasonNode()?.let { jasonNode ->
        key to jasonNode
    }
}.toMap())

// JSON null has no Jason counterpart and yields null, so it gets skipped by the callers
fun JsonPrimitive.toJasonPrimitive(): JasonNode? = when {
    // JsonNull extends JsonPrimitive, so it must be checked before the content-based tests below.
    this is JsonNull -> null
    // Quoted content stays a string even when it looks like another type, so "true" and "5" both
    // become JasonString.
    isString -> JasonString(content)
    // Only unquoted true or false reach this branch, since quoted values were taken by the string
    // check.
    booleanOrNull != null -> JasonBoolean(boolean)
    // Long is tried before double, so 3 becomes Int64 and 3.5 becomes Float64. A number too large
    // for Long, such as 9223372036854775808, falls through to Float64.
    longOrNull != null -> JasonInt64(long)
    doubleOrNull != null -> JasonFloat64(double)
    else -> throw IllegalArgumentException("Unsupported type of element $this")
}

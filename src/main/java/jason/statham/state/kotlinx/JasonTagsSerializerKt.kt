/*
 * Maps a JasonTags tree to nested JSON objects and back, with recursion at each level. Leaves hold
 * only strings, so the sole accepted JSON shapes are strings and objects. For example,
 * {"env":{"stage":"prod"}} becomes a Tree under "env" that holds a Leaf "prod".
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonTags
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal fun JasonTags.toJsonObject(): JsonObject = JsonObject(tags.mapValues { it.value.toJsonElement() })

/**
 * The two branches call each other recursively, so the nesting depth of the output matches the tag
 * tree.
 */
private fun JasonTags.Node.toJsonElement(): JsonElement = when (this) {
    is JasonTags.Leaf -> JsonPrimitive(content)
    is JasonTags.Tree -> toJsonObject()
}

private fun JasonTags.Tree.toJsonObject(): JsonObject = JsonObject(content.mapValues { it.value.toJsonElement() })

internal fun JsonObject.toTags(): JasonTags = JasonTags(entries.associate { it.key to it.value.toTagsNode() })

/**
 * JsonNull is a JsonPrimitive, so it goes to toTagLeaf and is rejected there. Arrays reach the
 * else branch.
 */
private fun JsonElement.toTagsNode(): JasonTags.Node = when (this) {
    is JsonObject -> toTagTree()
    is JsonPrimitive -> toTagLeaf()
    else -> throw IllegalArgumentException("Nodes of type ${this::class} is not supported")
}

private fun JsonPrimitive.toTagLeaf(): JasonTags.Leaf {
    // Unquoted numbers, booleans and null fail this check. Only quoted strings are accepted.
    require(isString) { "Expected string node but actual value is $this" }
    return JasonTags.Leaf(content)
}

private fun JsonObject.toTagTree(): JasonTags.Tree = JasonTags.Tree(entries.associate {
    it.key to it.value.toTagsNode()
})

/*
 * Replaces %%%name%%% placeholders in an action's JSON tree with values from a TemplatedAction's
 * params. resolveElement walks objects and arrays recursively and returns null for any subtree
 * with no substitution, so only changed branches are rebuilt. A primitive made entirely of one
 * placeholder takes the parameter's typed value; otherwise placeholders inside strings are
 * replaced as text. resolve logs the case where nothing changed and falls back to the original
 * tree.
 */
package flex.actions.templated

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject

class ActionTemplateResolver {

    /**
     * Used only with matchEntire, so the greedy name runs to the last %%%; e.g. "%%%a%%%b%%%"
     * yields the name "a%%%b".
     */
    private val regex = """%%%(?<paramName>.*)%%%""".toRegex()

    /**
     * Names cannot contain %, so several placeholders in one string match separately; e.g.
     * "%%%a%%%-%%%b%%%" matches a, then b.
     */
    private val regexForNestedString = """%%%(?<paramName>[^%]*)%%%""".toRegex()

    // Placeholders without a matching parameter are left untouched.
    private fun replacePlaceholders(input: String, params: Map<String, Any?>): String {
        val sb = StringBuilder()
        // Index of the first input character not yet copied; a skipped match leaves it in place,
        // so the placeholder text is copied with the next gap.
        var prevEnd = 0

        regexForNestedString.findAll(input).forEach { matchResult ->
            val matchRange = matchResult.range
            val groups = matchResult.groups["paramName"]
            // A missing or null parameter skips this match; return@forEach ends only this lambda
            // call, acting as continue.
            val value = groups?.let { params[it.value]?.toString() ?: return@forEach }
                ?: return@forEach
            sb.append(input.substring(prevEnd, matchRange.first))
                .append(value)
            prevEnd = matchRange.last + 1
        }

        // Copies the tail after the last replacement; with no replacement the result equals the
        // input.
        sb.append(input.substring(prevEnd))
        return sb.toString()
    }

    private fun resolveArray(array: JsonArray, params: Map<String, Any>): JsonArray? {
        val newElements = array.toMutableList()
        var hasChanged = false

        for ((index, element) in array.withIndex()) {
            val newValue = resolveElement(element, params)
            if (newValue != null) {
                newElements[index] = newValue
                hasChanged = true
            }
        }

        // Null signals no change, so the parent keeps the original array.
        return if (hasChanged) JsonArray(newElements) else null
    }

    private fun resolveObject(obj: JsonObject, params: Map<String, Any>): JsonObject? {
        val newObjectContent = obj.toMutableMap()
        var hasChanged = false
        for ((key, element) in obj.entries.toList()) {
            val newElement = resolveElement(element, params)
            if (newElement != null) {
                hasChanged = true
                newObjectContent[key] = newElement
            }
        }
        return if (hasChanged) JsonObject(newObjectContent) else null
    }

    // Returns null when nothing in the element was substituted.
    private fun resolveElement(element: JsonElement, params: Map<String, Any>): JsonElement? {
        return when (element) {
            is JsonObject -> resolveObject(element, params)
            is JsonArray -> resolveArray(element, params)
            is JsonPrimitive -> resolvePrimitive(element, params)
        }
    }

    private fun resolvePrimitive(
        primitive: JsonPrimitive,
        params: Map<String, Any>
    ): JsonPrimitive? {
        // Typed substitution applies only when the whole content is one placeholder; e.g.
        // "%%%count%%%" with count = 3L becomes the number 3, not the string "3".
        val paramName = regex.matchEntire(primitive.content)?.groups?.get("paramName")?.value
        return if (paramName != null) {
            val value = params[paramName]
            // Other value types and missing parameters fall back to text replacement.
            when (value) {
                is Boolean -> JsonPrimitive(value)
                is Float -> JsonPrimitive(value)
                is Double -> JsonPrimitive(value)
                is Int -> JsonPrimitive(value)
                is Long -> JsonPrimitive(value)
                is String -> JsonPrimitive(value)
                else -> tryResolveNestedStringPrimitive(primitive, params)
            }
        } else {
            tryResolveNestedStringPrimitive(primitive, params)
        }
    }

    private fun tryResolveNestedStringPrimitive(
        primitive: JsonPrimitive,
        params: Map<String, Any>
    ): JsonPrimitive? {
        val content = primitive.content

        // With empty params the primitive itself is returned, not null, so its parent counts as
        // changed and is rebuilt.
        if (params.isEmpty()) {
            return primitive
        }

        // takeIf yields null when nothing was replaced, marking the primitive unchanged; a changed
        // result is always a string primitive.
        return replacePlaceholders(content, params)
            .takeIf { it != content }
            ?.let { JsonPrimitive(it) }
    }

    fun resolve(
        jsonTree: JsonElement,
        templatedAction: TemplatedAction,
        logError: (message: String, params: Map<String, String?>) -> Unit
    ): Result<JsonElement> {
        return runCatching {
            // jsonObject throws when the resolved root is not an object, and runCatching turns
            // that into a failed Result. A null here means no substitution happened; that case is
            // logged and the unmodified tree is returned as success.
            resolveElement(jsonTree, templatedAction.params)?.jsonObject ?: kotlin.run {
                val params = mapOf<String, String?>(
                    TemplatedActionSerializer.TEMPLATE_ID to templatedAction.templateId,
                    ACTION_PARAMS to templatedAction.params.toString()
                )
                logError("Failed to enrich template", params)
                jsonTree
            }
        }
    }

    private companion object {
        /**
         * Log key for the string form of the action's params.
         */
        private const val ACTION_PARAMS = "action.params"
    }
}

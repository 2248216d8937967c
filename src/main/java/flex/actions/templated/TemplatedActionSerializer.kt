/*
 * Builds a TemplatedAction from a JSON object with a templateId and a params object. Each
 * primitive parameter becomes a String if quoted, otherwise a Boolean, Long or Double, tried in
 * that order. Nested objects, arrays and values none of these parse, such as JSON null, are
 * dropped. A missing templateId or params makes parse throw.
 */
package flex.actions.templated

import parsing.JsonElementParser

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

object TemplatedActionSerializer : JsonElementParser<TemplatedAction, JsonElement>(
) {
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun parse(
        json: Json,
        jsonTree: JsonElement
    ): TemplatedAction {
        // Throws IllegalArgumentException when the tree is not a JSON object.
        val jsonObject = jsonTree.jsonObject

        val templateId = jsonObject[TEMPLATE_ID]?.jsonPrimitive?.content
        // Only primitive parameter values are kept.
        val params = jsonObject["params"]?.jsonObject?.toMap()
            ?.mapNotNull { (key, node) ->
                when (node) {
                    is JsonPrimitive -> when {
                        // Quoted values stay strings even when numeric; e.g. "5" stays "5", while
                        // an unquoted 5 becomes a Long and 1.5 becomes a Double.
                        node.isString -> node.content
                        else -> node.booleanOrNull
                            ?: node.longOrNull
                            ?: node.doubleOrNull
                    }
                    else -> null
                }?.let { key to it }
            }?.toMap()

        // requireNotNull throws IllegalArgumentException when either field was absent.
        return TemplatedAction(
            templateId = requireNotNull(templateId),
            params = requireNotNull(params)
        )
    }

    /**
     * Also used by ActionTemplateResolver as a log key.
     */
    val TEMPLATE_ID = "templateId"
}

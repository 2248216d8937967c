/*
 * Reads the element's "type" string and decodes the whole element with the serializer registered
 * under that name, so subclasses only supply the kind used in the error text and the
 * name-to-serializer map.
 */
package flex.parser

import kotlinx.serialization.KSerializer
import parsing.JsonElementParser
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Reads an element by its "type" with the serializer registered under that name; an unknown type fails. */
abstract class TypedElementParser<T : Any>(
    private val kind: String,
    private val serializers: Map<String, KSerializer<*>>,
) : JsonElementParser<T, JsonElement>() {
    override fun parse(json: Json, element: JsonElement): T {
        // Throws if the element is not an object or its "type" is not a primitive; a JSON null
        // "type" gives the content "null".
        val type = element.jsonObject["type"]?.jsonPrimitive?.content
        val serializer = serializers[type]
            ?: throw FlexParserException(DecoderError(DECODER_UNSUPPORTED_ELEMENT, "Unknown $kind type $type", "${kind}Parser", elementType = type))
        // The map is not typed by T, so the result is right only if every serializer registered
        // there produces T.
        @Suppress("UNCHECKED_CAST")
        return json.decodeFromJsonElement(serializer as KSerializer<T>, element)
    }
}

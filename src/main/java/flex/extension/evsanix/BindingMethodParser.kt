/*
 * Decodes a JSON object into a binding method. It takes the object as a tree, picks a serializer
 * by its "type" value, and decodes the object without that key. Writing is not supported and
 * always throws.
 */
package flex.extension.evsanix

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive

/** Reads a binding method by its `"type"` (`SyncBindingMethod`, `AsyncBindingMethod`), the rest of the object as its fields. */
object BindingMethodParser : KSerializer<BindingMethod> {
    /**
     * Maps a type name to its serializer; a null result ends in the SerializationException below.
     */
    private val selector = BindingMethodSerializerSelector()

    /**
     * Borrows the JSON element's descriptor, since decoding goes through the JSON tree.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    override fun deserialize(decoder: Decoder): BindingMethod {
        // Works only with a JSON decoder; any other format fails the cast.
        val json = decoder as JsonDecoder
        val element = json.decodeJsonElement() as JsonObject
        // A missing "type" gives null, so it is reported as "Unknown binding method null".
        val type = element["type"]?.jsonPrimitive?.content
        val serializer = type?.let { selector.select(it) } ?: throw SerializationException("Unknown binding method $type")
        // "type" is dropped so the chosen serializer never sees it as an unknown key.
        @Suppress("UNCHECKED_CAST")
        return json.json.decodeFromJsonElement(serializer as KSerializer<BindingMethod>, JsonObject(element - "type"))
    }

    /**
     * Any attempt to write a binding method ends in this exception.
     */
    override fun serialize(encoder: Encoder, value: BindingMethod) {
        throw SerializationException("Binding methods are only read")
    }
}

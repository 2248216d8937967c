/*
 * Lets a subclass read its value straight from the decoded JSON tree: deserialize takes the whole
 * element from the JSON decoder and hands it, with that decoder's Json, to parse, while writing
 * always throws.
 */
package parsing

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement

/** Reads a value from its JSON element (an E); such values are only read, never written. */
abstract class JsonElementParser<T, E> : KSerializer<T> {
    /**
     * Borrowing JsonElement's descriptor lets any JSON shape through, since parse reads the
     * element by hand.
     */
    override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

    abstract fun parse(json: Json, element: JsonElement): T

    override fun deserialize(decoder: Decoder): T {
        val jsonDecoder = decoder as? JsonDecoder ?: throw SerializationException("Documents are read from JSON only")
        return parse(jsonDecoder.json, jsonDecoder.decodeJsonElement())
    }

    override fun serialize(encoder: Encoder, value: T) {
        throw SerializationException("${value!!::class.simpleName} is not written back")
    }
}

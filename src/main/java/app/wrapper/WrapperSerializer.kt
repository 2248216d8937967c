/*
 * Reads and writes a Wrapper as a one-field object by hand: deserialize walks the element indices,
 * records whether content appeared, and hands that flag and value to Wrapper's constructor.
 */
package app.wrapper

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.json.JsonObject

/** [Wrapper] as `{"content": {...}}`; `content` is required (the wrapper's constructor says which is missing). */
object WrapperSerializer : KSerializer<Wrapper> {
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("Wrapper") {
        element("content", JsonObject.serializer().descriptor)
    }

    override fun deserialize(decoder: Decoder): Wrapper = decoder.decodeStructure(descriptor) {
        // seen becomes 1 once content is read and stays 0 otherwise, so {} gives Wrapper(0, null).
        var seen = 0
        var content: JsonObject? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                // A repeated content key overwrites the earlier value; seen stays 1.
                0 -> { content = decodeSerializableElement(descriptor, 0, JsonObject.serializer()); seen = 1 }
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        Wrapper(seen, content)
    }

    /**
     * Only content is written; seen is not part of the output.
     */
    override fun serialize(encoder: Encoder, value: Wrapper) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, JsonObject.serializer(), value.content)
    }
}

/*
 * Stores a JasonValue as its content alone, with no wrapper object. Both directions go through the
 * Json instance of the encoder or decoder, so the JasonObject serializer must be available in its
 * serializers module, where supportJasonState puts it. The casts limit this serializer to the Json
 * format.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonObject
import jason.statham.model.JasonValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement

object JasonValueSerializer : KSerializer<JasonValue> {
    private val serializer = JsonElement.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: JasonValue) {
        (encoder as JsonEncoder).run {
            // encodeToJsonElement picks a serializer for the static type of content from the Json
            // instance's module. The result is then written through the generic JsonElement
            // serializer.
            encodeSerializableValue(serializer, json.encodeToJsonElement(value.content))
        }
    }

    override fun deserialize(decoder: Decoder): JasonValue {
        return (decoder as JsonDecoder).run {
            val jsonElement = decodeSerializableValue(serializer)
            // Decoding always expects a JasonObject, so any top-level JSON that is not an object
            // is rejected by that serializer.
            JasonValue(json.decodeFromJsonElement<JasonObject>(jsonElement))
        }
    }
}

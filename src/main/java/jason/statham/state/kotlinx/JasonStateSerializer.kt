/*
 * Stores a JasonState as a JSON object with the two entries "value" and "tags". Each part is
 * encoded and decoded through the encoder's or decoder's own Json instance. Its serializers module
 * therefore has to supply the serializers for JasonValue and JasonTags, which supportJasonState
 * registers. The casts to JsonEncoder and JsonDecoder tie this serializer to the Json format.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonState
import jason.statham.model.JasonTags
import jason.statham.model.JasonValue
import jason.statham.model.emptyJasonTags
import jason.statham.model.emptyJasonValue
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject

object JasonStateSerializer : KSerializer<JasonState> {
    private val serializer = JsonObject.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: JasonState) {
        (encoder as JsonEncoder).run {
            // Both parts are encoded up front into JsonElements, so the whole state is written as
            // a single JsonObject.
            val jsonObject = JsonObject(
                mapOf(
                    "value" to json.encodeToJsonElement(value.value),
                    "tags" to json.encodeToJsonElement(value.tags),
                )
            )
            encodeSerializableValue(serializer, jsonObject)
        }
    }

    override fun deserialize(decoder: Decoder): JasonState {
        return (decoder as JsonDecoder).run {
            // Reading the payload as a JsonObject is what allows the entries to be looked up by
            // key below.
            val jsonElement = decodeSerializableValue(serializer)
            // Missing or null entries fall back to empty values
            val value = jsonElement["value"]?.let {
                // The entry has to be a JSON object. It is decoded as the nullable type so that a
                // null result falls through to the elvis default.
                json.decodeFromJsonElement<JasonValue?>(it.jsonObject)
            } ?: emptyJasonValue()
            // Tags are handled the same way as the value: the entry is read as an object and
            // decoded through the module's JasonTags serializer.
            val tags = jsonElement["tags"]?.let {
                json.decodeFromJsonElement<JasonTags?>(it.jsonObject)
            } ?: emptyJasonTags()
            JasonState(value, tags)
        }
    }
}

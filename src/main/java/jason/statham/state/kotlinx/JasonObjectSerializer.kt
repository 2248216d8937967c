/*
 * Reads and writes JasonObject as a JSON object by delegating to JsonObject.serializer(),
 * converting with toJson on the way out and toJasonObject on the way in.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonObject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

object JasonObjectSerializer : KSerializer<JasonObject> {
    private val serializer = JsonObject.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: JasonObject) {
        encoder.encodeSerializableValue(serializer, value.toJson())
    }

    override fun deserialize(decoder: Decoder): JasonObject {
        val jsonElement = decoder.decodeSerializableValue(serializer)
        // toJasonObject drops keys whose value is JSON null, so {"a":null,"b":1} decodes to an
        // object holding only "b".
        return jsonElement.toJasonObject()
    }
}

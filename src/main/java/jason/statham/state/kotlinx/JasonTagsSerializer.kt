/*
 * Reads and writes JasonTags as a JSON object by delegating to JsonObject.serializer(). The tree
 * conversion in each direction is done by toJsonObject and toTags.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonTags
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonObject

object JasonTagsSerializer : KSerializer<JasonTags> {
    private val serializer = JsonObject.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: JasonTags) {
        // Leaves become JSON strings and subtrees become nested objects.
        encoder.encodeSerializableValue(serializer, value.toJsonObject())
    }

    override fun deserialize(decoder: Decoder): JasonTags {
        // Input containing arrays, numbers, booleans or null fails inside toTags with
        // IllegalArgumentException.
        return decoder.decodeSerializableValue(serializer).toTags()
    }
}

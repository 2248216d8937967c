/*
 * Stores a JasonPath as a JSON array of its fragments by delegating to JsonArray.serializer(). The
 * conversion in both directions is done by toJsonArray and toPath.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonPath
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray

internal object JasonPathSerializer : KSerializer<JasonPath> {
    private val serializer = JsonArray.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: JasonPath) {
        // A path with key "items" and then index 2 is written as ["items",2].
        encoder.encodeSerializableValue(serializer, value.toJsonArray())
    }

    override fun deserialize(decoder: Decoder): JasonPath {
        val jsonArray = decoder.decodeSerializableValue(serializer)
        // toPath throws IllegalArgumentException for any element that is not a string or an int.
        return jsonArray.toPath()
    }
}

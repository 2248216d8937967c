/*
 * Lets kotlinx serialization read and write JasonNode values by passing them through the library's
 * own JsonElement serializer. Encoding turns the node into a JsonElement with toJson, and decoding
 * reads a JsonElement and converts it with toJasonNode.
 */
package jason.statham.state.kotlinx

import jason.statham.model.JasonNode
import jason.statham.model.emptyJasonObject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElement

object JasonNodeSerializer : KSerializer<JasonNode> {
    private val serializer = JsonElement.serializer()

    override val descriptor: SerialDescriptor = serializer.descriptor

    override fun serialize(encoder: Encoder, value: JasonNode) {
        encoder.encodeSerializableValue(serializer, value.toJson())
    }

    override fun deserialize(decoder: Decoder): JasonNode {
        val jsonElement = decoder.decodeSerializableValue(serializer)
        // toJasonNode returns null for a JSON null, so an input of plain null decodes to
        // emptyJasonObject() instead of failing.
        return jsonElement.toJasonNode() ?: emptyJasonObject()
    }
}

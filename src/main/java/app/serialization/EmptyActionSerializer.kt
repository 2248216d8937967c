package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** [EmptyAction]'s serializer, as the plugin writes one for a class without fields: an empty object. */
object EmptyActionSerializer : KSerializer<EmptyAction> {
    override val descriptor = buildClassSerialDescriptor("app.serialization.EmptyAction")

    override fun deserialize(decoder: Decoder): EmptyAction {
        decoder.beginStructure(descriptor).endStructure(descriptor)
        return EmptyAction()
    }

    override fun serialize(encoder: Encoder, value: EmptyAction) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}

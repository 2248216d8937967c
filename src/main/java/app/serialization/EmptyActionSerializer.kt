package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** A serializer as the plugin writes one for a class without fields: an empty object. */
open class EmptyObjectSerializer<T : Any>(name: String, private val create: () -> T) : KSerializer<T> {
    override val descriptor = buildClassSerialDescriptor(name)

    override fun deserialize(decoder: Decoder): T {
        decoder.beginStructure(descriptor).endStructure(descriptor)
        return create()
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}

/** [EmptyAction]'s serializer. */
object EmptyActionSerializer : EmptyObjectSerializer<EmptyAction>("app.serialization.EmptyAction", ::EmptyAction)

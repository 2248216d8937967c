package app.config

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** [ConfigModel]'s serializer, as the plugin writes one for a class without fields: an empty object. */
object ConfigModelSerializer : KSerializer<ConfigModel> {
    override val descriptor = buildClassSerialDescriptor("app.config.ConfigModel")

    override fun deserialize(decoder: Decoder): ConfigModel {
        decoder.beginStructure(descriptor).endStructure(descriptor)
        return ConfigModel()
    }

    override fun serialize(encoder: Encoder, value: ConfigModel) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }
}

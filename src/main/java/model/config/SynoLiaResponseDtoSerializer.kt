/*
 * Converts ModuleConfig, imported here under the alias SynoLiaResponseDto, to and from a structure
 * with one required element, "card". That element holds a raw JsonObject. deserialize loops over
 * element indices, decodes the object and marks bit 0 of seen1. It then rejects input that has no
 * "card". serialize writes the payload back under the same key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package model.config

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import kotlinx.serialization.json.JsonObject
import model.config.ModuleConfig as SynoLiaResponseDto

@OptIn(InternalSerializationApi::class)
internal object SynoLiaResponseDtoSerializer : GeneratedSerializer<SynoLiaResponseDto> {
    override val descriptor: SerialDescriptor = run {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.synolia.response.SynoLiaResponseDto",
            this, 1
        )
        // One required element at index 0, handled by JsonObject's serializer as listed in childSerializers.
        serialDescriptor.addElement("card", false)
        serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            JsonObject.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): SynoLiaResponseDto {
        var payload: JsonObject? = null
        // seen1 is checked for the required element and is also passed to the constructor, and bit
        // 0 means "card" was present.
        var seen1 = 0
        val descriptor: SerialDescriptor = this.descriptor
        val decoder2 = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            var index = decoder2.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    // If "card" appears more than once, it is decoded again with the earlier
                    // payload passed as the previous value.
                    payload = decoder2.decodeSerializableElement(
                        descriptor,
                        0,
                        JsonObject.serializer(), payload
                    )
                    seen1 = (seen1 or 1).toInt()
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder2.endStructure(descriptor)
        // "card" is required
        if ((seen1 and 1) != 1) {
            throwMissingFieldException(seen1, 1, descriptor)
        }
        // payload!! cannot throw here, because the check above ensures that "card" was decoded.
        return SynoLiaResponseDto(seen1, payload!!)
    }

    override fun serialize(encoder: Encoder, value: SynoLiaResponseDto) {
        val descriptor: SerialDescriptor = this.descriptor
        val decoder2 = encoder.beginStructure(descriptor)
        // Always writes value.payload under "card", so a payload decoded by this serializer is
        // encoded again under the same key.
        decoder2.encodeSerializableElement(descriptor, 0, JsonObject.serializer(), value.payload)
        decoder2.endStructure(descriptor)
    }
}

/*
 * Encodes and decodes GetWidgetRequestDto by hand through a descriptor with two elements: a
 * required string and an optional nullable Boolean. Decoding records which elements arrived in a
 * bit mask. It then hands that mask to the DTO's mask-taking constructor, which enforces the
 * required field and defaults the flag to false. Encoding always writes the version and may skip
 * the flag only when it equals that default, so a round trip gives back the same value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.widget.request

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object GetWidgetRequestDtoSerializer : GeneratedSerializer<GetWidgetRequestDto> {

    /**
     * Element order fixes the indexes used below: 0 is div_kit_version and 1 is
     * show_active_payment_method. The true argument marks the second element as optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.widget.request.GetWidgetRequestDto", this, 2)
            .apply {
                addElement("div_kit_version", false)
                addElement("show_active_payment_method", true)
            }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(
            String.serializer(),
            Boolean.serializer().nullable,
        )

    override fun deserialize(decoder: Decoder): GetWidgetRequestDto {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)

        var evsaNixVersion: String? = null
        var showActivePaymentMethod: Boolean? = null

        var isContinue = true
        // Each decoded element sets its own bit. For example, input holding only div_kit_version
        // leaves bitFields = 1.
        var bitFields = 0

        while (isContinue) {
            // Any index other than the two declared elements throws UnknownFieldException.
            when (val index = beginStructure.decodeElementIndex(descriptor)) {
                DECODE_DONE -> isContinue = false
                0 -> {
                    evsaNixVersion = beginStructure.decodeStringElement(descriptor, index)
                    bitFields = bitFields or 1
                }
                1 -> {
                    showActivePaymentMethod = beginStructure.decodeNullableSerializableElement(descriptor, index, Boolean.serializer(), showActivePaymentMethod)
                    bitFields = bitFields or (1 shl 1)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        beginStructure.endStructure(descriptor)

        // A null evsaNixVersion only reaches here with bit 0 unset, which the constructor rejects.
        return GetWidgetRequestDto(
            bitFields,
            evsaNixVersion,
            showActivePaymentMethod,
        )
    }

    override fun serialize(encoder: Encoder, value: GetWidgetRequestDto) {
        val descriptor = descriptor
        val beginStructure = encoder.beginStructure(descriptor)

        beginStructure.encodeStringElement(descriptor, 0, value.evsaNixVersion)

        // When defaults are not encoded, false is omitted while true and null are written. A null
        // flag is therefore decoded as null rather than becoming false.
        if (beginStructure.shouldEncodeElementDefault(descriptor, 1) || value.showActivePaymentMethod != false) {
            beginStructure.encodeNullableSerializableElement(descriptor, 1, Boolean.serializer(), value.showActivePaymentMethod)
        }

        beginStructure.endStructure(descriptor)
    }
}

/*
 * Converts ButtonCashbackResponseDto to and from a structure with one required string element,
 * "category", which maps to the value property. The descriptor declares that element at index 0,
 * and childSerializers supplies its string serializer in the same order. deserialize reads element
 * indices until the decoder reports the end and records each element it sees in a bit mask. It
 * checks that mask before building the object. The file-level suppression gives access to the
 * library's internal serializer helpers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package cashback.response

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ButtonCashbackResponseDtoSerializer :
    GeneratedSerializer<ButtonCashbackResponseDto> {
    override val descriptor: SerialDescriptor = run {
        val serialDescriptor = PluginGeneratedSerialDescriptor(
            "com.yandex.fintechsdk.data.personalization.impl.internal.datasources.network.requesters.cashback.response.ButtonCashbackResponseDto",
            this, 1
        )
        serialDescriptor.addElement("category", false)
        serialDescriptor
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer)
    }

    override fun deserialize(decoder: Decoder): ButtonCashbackResponseDto {
        var category: String? = null
        // Bit 0 is set once category is read, so a payload without the key leaves seen1 at 0 and
        // fails the required check.
        var seen1 = 0
        val descriptor: SerialDescriptor = this.descriptor
        val decoder2 = decoder.beginStructure(descriptor)
        var loop = true
        while (loop) {
            // An index of -1 ends the loop, and any index other than 0 throws
            // UnknownFieldException.
            var index = decoder2.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> {
                    category = decoder2.decodeStringElement(descriptor, 0)
                    seen1 = (seen1 or 1).toInt()
                }
                else -> throw UnknownFieldException(index)
            }
        }
        decoder2.endStructure(descriptor)
        // "category" is required
        if ((seen1 and 1) != 1) {
            throwMissingFieldException(seen1, 1, descriptor)
        }
        // category!! cannot throw here, because the mask check above ensures the element was read.
        return ButtonCashbackResponseDto(value = category!!)
    }

    override fun serialize(encoder: Encoder, value: ButtonCashbackResponseDto) {
        val descriptor: SerialDescriptor = this.descriptor
        val decoder2 = encoder.beginStructure(descriptor)
        // Writes the single element at index 0, which the descriptor names "category".
        decoder2.encodeStringElement(descriptor, 0, value.value)
        decoder2.endStructure(descriptor)
    }
}

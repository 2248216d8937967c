/*
 * Converts WidgetResponseDto to and from a structure with one required element, card, which the
 * C_2 serializer handles. deserialize reads elements until the decoder reports it is done and
 * keeps a presence mask next to card. It passes both to the DTO constructor, while serialize
 * always writes card.
 */
package widget.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import vp.C_2
import vp.z_2

/**
 * Сериализатор для [WidgetResponseDto].
 *
 * Поля:
 * 1. `card`
 */
@InternalSerializationApi
public object WidgetResponseSerializer : GeneratedSerializer<WidgetResponseDto> {

    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.widget.response.WidgetResponseDto",
        this,
        1
    ).apply {
        addElement("card", false)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(C_2)
    }

    public override fun deserialize(decoder: Decoder): WidgetResponseDto {
        val composite = decoder.beginStructure(descriptor)

        // Bit 0 is set once card is read, so with no card element the mask is 0 and card stays
        // null.
        var seenFields = 0

        var card: z_2? = null

        var index = 1
        while (index != 0) {
            val item = composite.decodeElementIndex(descriptor)

            if (item == CompositeDecoder.DECODE_DONE) {
                index = 0
                continue
            }

            when (item) {
                0 -> {
                    // The card decoded so far is passed as the previous value, so C_2 and the
                    // decoder decide what happens to it on a repeated key.
                    card = composite.decodeSerializableElement(descriptor, 0, C_2, card)

                    seenFields = 1
                }
                else -> {
                    // Indices other than 0 or DECODE_DONE abort decoding with
                    // UnknownFieldException.
                    throw UnknownFieldException(item)
                }
            }
        }

        composite.endStructure(descriptor)

        return WidgetResponseDto(
            seenFields,
            card,
        )
    }

    public override fun serialize(encoder: Encoder, value: WidgetResponseDto) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeSerializableElement(descriptor, 0, C_2, value.card)

        composite.endStructure(descriptor)
    }
}

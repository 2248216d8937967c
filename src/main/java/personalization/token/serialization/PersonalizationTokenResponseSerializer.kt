/*
 * Converts the token response DTO to and from a structure with one required string element. The
 * suppression lets the object use internal kotlinx.serialization members such as
 * GeneratedSerializer and PluginGeneratedSerialDescriptor. deserialize reads elements by index
 * until the decoder reports it is done. It keeps a presence mask beside the value and passes both
 * to the DTO constructor, while serialize writes the single element back.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package personalization.token.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Сериализатор для [GetPersonalizationTokenResponseDto].
 *
 * Поля:
 * 1. `userToken: String`
 */
@InternalSerializationApi
public object PersonalizationTokenResponseSerializer : GeneratedSerializer<GetPersonalizationTokenResponseDto> {

    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.yandex.fintechsdk.data.personalization.impl.internal.datasources.network.requesters.token.response.GetPersonalizationTokenResponseDto",
        this,
        1
    ).apply {
        // false marks userToken as a required element rather than an optional one.
        addElement("userToken", false)
    }

    public override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(String.serializer())
    }

    public override fun deserialize(decoder: Decoder): GetPersonalizationTokenResponseDto {
        val composite = decoder.beginStructure(descriptor)

        // Bit 0 records that userToken was read, so input with no userToken leaves the mask at 0
        // and the token null.
        var seenFields = 0

        var userToken: String? = null

        var index = 1
        while (index != 0) {
            val item = composite.decodeElementIndex(descriptor)

            if (item == CompositeDecoder.DECODE_DONE) {
                index = 0
                continue
            }

            when (item) {
                0 -> {
                    // If the key appears twice, the later string replaces the earlier one and the
                    // mask stays 1.
                    userToken = composite.decodeStringElement(descriptor, 0)

                    seenFields = 1
                }
                else -> {
                    // Any index other than 0 or DECODE_DONE ends decoding with
                    // UnknownFieldException.
                    throw UnknownFieldException(item)
                }
            }
        }

        composite.endStructure(descriptor)

        return GetPersonalizationTokenResponseDto(
            seenFields,
            userToken,
        )
    }

    public override fun serialize(encoder: Encoder, value: GetPersonalizationTokenResponseDto) {
        val composite = encoder.beginStructure(descriptor)

        composite.encodeStringElement(descriptor, 0, value.userToken)

        composite.endStructure(descriptor)
    }
}

/*
 * Serializes GetUserInfoResponseDto, which has a single required string element named id. The
 * descriptor declares that one element at index 0. Deserialize loops over decoded indices until
 * DECODE_DONE and then checks that the field was seen, while serialize writes the field back at
 * the same index.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.payment.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object GetUserInfoResponseDtoSerializer : GeneratedSerializer<GetUserInfoResponseDto> {
    /**
     * This serial name appears in MissingFieldException messages; index 0 here must match the
     * indices used in deserialize and serialize.
     */
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("com.yandex.fintechsdk.data.userinfo.impl.internal.datasources.network.requesters.getuserinfo.response.GetUserInfoResponseDto") {
            element("id", String.serializer().descriptor, isOptional = false)
        }

    /**
     * Element serializers in descriptor order, one per element.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer())

    @Suppress("DuplicatedCode")
    override fun deserialize(decoder: Decoder): GetUserInfoResponseDto {
        val descriptor = this.descriptor
        val composite = decoder.beginStructure(descriptor)
        var input = true
        var field1IsSet = false
        var field1Value: String? = null
        // Elements may arrive in any order; the loop runs until the decoder reports DECODE_DONE.
        while (input) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE ->
                    input = false
                0 -> {
                    // A repeated id overwrites the earlier value, so the last one wins.
                    field1Value = composite.decodeStringElement(descriptor, index)
                    field1IsSet = true
                }
                else -> {
                    // Any index other than 0 lies outside the descriptor and fails decoding.
                    throw UnknownFieldException(index)
                }
            }
        }
        composite.endStructure(descriptor)

        // Check if all non-nullable fields were set
        if (!field1IsSet) {
            // For example, the input {} ends the loop with field1IsSet false and throws here,
            // naming the missing element id.
            throw MissingFieldException(descriptor.getElementName(0), descriptor.serialName)
        }

        // The !! cannot fail, because field1IsSet becomes true only after a non-null string was
        // assigned.
        return GetUserInfoResponseDto(field1Value!!)
    }

    override fun serialize(encoder: Encoder, value: GetUserInfoResponseDto) {
        val descriptor = this.descriptor
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.id)
        composite.endStructure(descriptor)
    }
}

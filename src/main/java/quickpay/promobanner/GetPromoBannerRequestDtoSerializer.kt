/*
 * Reads and writes GetPromoBannerRequestDto as four required elements: two strings, a nullable
 * string placement and a ScreenSize taken from the DTO's lazy serializer array. The descriptor is
 * built once in init, and each element is addressed by an index from 0 to 3. Decoding sets one bit
 * per seen index, 0x1 through 0x8, and builds the DTO only when all four bits, 0xf, are present.
 * Because placement is required yet nullable, the input must carry it, even if only as null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package quickpay.promobanner

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object GetPromoBannerRequestDtoSerializer : GeneratedSerializer<GetPromoBannerRequestDto>,
    KSerializer<GetPromoBannerRequestDto> {
    override val descriptor: SerialDescriptor

    init {
        // elementsCount must match the four addElement calls; their order fixes the indexes used
        // everywhere below.
        val elemDesc = PluginGeneratedSerialDescriptor(
            serialName = "com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.promobanner.request.GetPromoBannerRequestDto",
            generatedSerializer = this,
            elementsCount = 4,
        )
        elemDesc.addElement("component_id", isOptional = false)
        elemDesc.addElement("div_kit_version", isOptional = false)
        // Required despite the nullable type, so omitting the key fails decoding while an explicit
        // null passes.
        elemDesc.addElement("placement", isOptional = false)
        elemDesc.addElement("size", isOptional = false)
        descriptor = elemDesc
    }

    /**
     * Array order follows element index; index 2 wraps String in nullable so formats accept null
     * there.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            GetPromoBannerRequestDto.lazyChildSerializers[3]!!.value,
        )
    }

    override fun deserialize(decoder: Decoder): GetPromoBannerRequestDto {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isContinue = true
        var seenFields = 0
        var componentId: String? = null
        var evsaNixVersion: String? = null
        var placement: String? = null
        var size: ScreenSize? = null
        while (isContinue) {
            // Elements may arrive in any order; the bit each one sets is what the final check
            // tests.
            val nextIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (nextIndex) {
                CompositeDecoder.DECODE_DONE -> isContinue = false
                0 -> {
                    componentId = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 0x1
                }
                1 -> {
                    evsaNixVersion = compositeDecoder.decodeStringElement(descriptor, 1)
                    seenFields = seenFields or 0x2
                }
                2 -> {
                    // A null in the input sets placement to null but still marks bit 0x4 as seen.
                    placement = compositeDecoder.decodeNullableSerializableElement(
                        descriptor,
                        2,
                        String.serializer(),
                        placement
                    )
                    seenFields = seenFields or 0x4
                }
                3 -> {
                    // Reads through the same ScreenSize serializer used in childSerializers and
                    // serialize.
                    size = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        3,
                        GetPromoBannerRequestDto.lazyChildSerializers[3]!!.value,
                        size
                    )
                    seenFields = seenFields or 0x8
                }
                else -> throw UnknownFieldException(
                    nextIndex
                )
            }
        }
        compositeDecoder.endStructure(descriptor)
        // All four elements are required.
        if ((seenFields and 0xf) != 0xf) {
            // Example: input without size leaves seenFields at 0x7; 0x7 and 0xf gives 0x7, not
            // 0xf, so a MissingFieldException naming size is thrown.
            throwMissingFieldException(seenFields, 0xf, descriptor)
        }
        // placement is passed unchecked, since null is valid for it; the other three are non-null
        // after the mask check.
        return GetPromoBannerRequestDto(
            componentId = componentId!!,
            evsaNixVersion = evsaNixVersion!!,
            placement = placement,
            size = size!!
        )
    }

    override fun serialize(encoder: Encoder, value: GetPromoBannerRequestDto) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.componentId)
        compositeEncoder.encodeStringElement(descriptor, 1, value.evsaNixVersion)
        compositeEncoder.encodeNullableSerializableElement(
            descriptor,
            2,
            String.serializer(),
            value.placement
        )
        compositeEncoder.encodeSerializableElement(
            descriptor,
            3,
            GetPromoBannerRequestDto.lazyChildSerializers[3]!!.value,
            value.size
        )
        compositeEncoder.endStructure(descriptor)
    }
}

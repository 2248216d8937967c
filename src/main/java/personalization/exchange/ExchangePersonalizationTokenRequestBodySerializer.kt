/*
 * Reads and writes ExchangePersonalizationTokenRequestBody as a structure with one required string
 * element, "userToken". The descriptor is built once in init, and deserialize and serialize both
 * refer to the element by index 0. Decoding records each seen index as a bit in seenFields and
 * builds the body only after confirming the token arrived.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package personalization.exchange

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
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object ExchangePersonalizationTokenRequestBodySerializer :
    GeneratedSerializer<ExchangePersonalizationTokenRequestBody>, KSerializer<ExchangePersonalizationTokenRequestBody> {
    override val descriptor: SerialDescriptor

    init {
        // elementsCount must equal the number of addElement calls that follow, one here.
        val elemDesc = PluginGeneratedSerialDescriptor(
            serialName = "com.yandex.fintechsdk.data.personalization.impl.internal.datasources.network.requesters.exchange.request.ExchangePersonalizationTokenRequestBody",
            generatedSerializer = this,
            elementsCount = 1,
        )
        elemDesc.addElement("userToken", isOptional = false)
        descriptor = elemDesc
    }

    /**
     * Index order matters: element 0 uses the plain String serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
        )
    }

    override fun deserialize(decoder: Decoder): ExchangePersonalizationTokenRequestBody {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isContinue = true
        var seenFields = 0
        var userToken: String? = null
        while (isContinue) {
            // Indexes come in input order, not declaration order; DECODE_DONE ends the loop.
            val nextIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (nextIndex) {
                CompositeDecoder.DECODE_DONE -> isContinue = false
                0 -> {
                    // A repeated userToken key overwrites the earlier value.
                    userToken = compositeDecoder.decodeStringElement(descriptor, 0)
                    seenFields = seenFields or 0x1
                }
                else -> throw UnknownFieldException(
                    nextIndex
                )
            }
        }
        compositeDecoder.endStructure(descriptor)
        // The single element is required.
        if ((seenFields and 0x1) != 0x1) {
            // For input with no userToken, seenFields stays 0 and this throws a
            // MissingFieldException naming userToken.
            throwMissingFieldException(seenFields, 0x1, descriptor)
        }
        // userToken!! cannot fail here because the bit check above has passed.
        return ExchangePersonalizationTokenRequestBody(
            userToken = userToken!!
        )
    }

    override fun serialize(encoder: Encoder, value: ExchangePersonalizationTokenRequestBody) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The token is written as it is; an empty string is still encoded.
        compositeEncoder.encodeStringElement(descriptor, 0, value.userToken)
        compositeEncoder.endStructure(descriptor)
    }
}

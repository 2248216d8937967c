/*
 * Serializes SetOrderResultFailAction, which has no fields, as an empty structure. The descriptor
 * declares zero elements, so decoding accepts only an empty object and encoding writes nothing
 * between begin and end.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dalsania.action

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import app.dalsania.action.SetOrderResultFailAction as EnterCompanion

@OptIn(InternalSerializationApi::class)
internal object SetOrderResultFailActionSerializer : GeneratedSerializer<EnterCompanion> {

    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.features.bdui.internal.presentation.action.setorderresultfail.SetOrderResultFailAction", this, 0)

    override fun childSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * The loop never repeats. Either the first index is DECODE_DONE, or it throws.
     */
    override fun deserialize(decoder: Decoder): EnterCompanion {
        val descriptor = descriptor
        val compositeDecoder = decoder.beginStructure(descriptor)
        var elementIndex = compositeDecoder.decodeElementIndex(descriptor)
        while (elementIndex != CompositeDecoder.DECODE_DONE) {
            // With zero declared elements, any element index is unknown.
            throw UnknownFieldException(elementIndex)
        }
        compositeDecoder.endStructure(descriptor)
        // A new instance is returned on each decode.
        return EnterCompanion()
    }

    /**
     * The value is ignored because there are no fields to write.
     */
    override fun serialize(encoder: Encoder, value: EnterCompanion) {
        val descriptor = descriptor
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}

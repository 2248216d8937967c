/*
 * Reads and writes CancellableDelayedAction as a structure with a single required element,
 * "params", whose content goes through DelayedActionParamsSerializer. The descriptor is built once
 * in init, and both directions address the element by index 0 in it. Decoding records each index
 * it sees as a bit and builds the object only if the params bit is set.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bdui.delayed

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
internal object CancellableDelayedActionSerializer :
    GeneratedSerializer<CancellableDelayedAction>, KSerializer<CancellableDelayedAction> {
    override val descriptor: SerialDescriptor

    init {
        // elementsCount must equal the number of addElement calls that follow, here one.
        val elemDesc = PluginGeneratedSerialDescriptor(
            serialName = "com.yandex.fintechsdk.features.bdui.internal.presentation.action.delayed.cancellable.CancellableDelayedAction",
            generatedSerializer = this,
            elementsCount = 1,
        )
        elemDesc.addElement("params", isOptional = false)
        descriptor = elemDesc
    }

    /**
     * Entries follow element index order, so index 0 maps to the params serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            DelayedActionParamsSerializer,
        )
    }

    override fun deserialize(decoder: Decoder): CancellableDelayedAction {
        val compositeDecoder = decoder.beginStructure(descriptor)
        var isContinue = true
        var seenFields = 0
        var params: DelayedActionParams? = null
        while (isContinue) {
            // Returns the next element index present in the input, in any order, or DECODE_DONE
            // once the structure has no more.
            val nextIndex = compositeDecoder.decodeElementIndex(descriptor)
            when (nextIndex) {
                CompositeDecoder.DECODE_DONE -> isContinue = false
                0 -> {
                    // If the key repeats, it decodes again with the earlier value passed in as the
                    // previous value.
                    params = compositeDecoder.decodeSerializableElement(
                        descriptor,
                        0,
                        DelayedActionParamsSerializer,
                        params
                    )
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
            // For input with no params key, seenFields stays 0, and 0 and 0x1 is 0, so a
            // MissingFieldException naming params is thrown.
            throwMissingFieldException(seenFields, 0x1, descriptor)
        }
        return CancellableDelayedAction(
            params = params!!
        )
    }

    override fun serialize(encoder: Encoder, value: CancellableDelayedAction) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeSerializableElement(
            descriptor,
            0,
            DelayedActionParamsSerializer,
            value.params
        )
        compositeEncoder.endStructure(descriptor)
    }
}

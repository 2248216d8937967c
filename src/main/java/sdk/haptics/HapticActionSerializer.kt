/*
 * Converts HapticAction to and from a structured form with one element, feedback, following the
 * plugin-style GeneratedSerializer contract. Both directions share the same descriptor and take
 * the element's serializer from HapticAction.childSerializers, so encoding and decoding stay in
 * step. Decoding reads element indices in a loop until the decoder signals the end, and
 * endStructure must be called after that loop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package sdk.haptics

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * Serializer for HapticAction with a single element, "feedback".
 */
@OptIn(InternalSerializationApi::class)
public object HapticActionSerializer : GeneratedSerializer<HapticAction> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.yandex.fintechsdk.features.bdui.internal.presentation.action.haptic.HapticAction",
        this,
        1
    ).apply {
        // The false flag marks feedback as not optional, so the descriptor reports it as required.
        addElement("feedback", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> =
        arrayOf(HapticAction.childSerializers[0].value)

    override fun deserialize(decoder: Decoder): HapticAction {
        val composite = decoder.beginStructure(descriptor)
        val lazyArr = HapticAction.childSerializers
        // Bit 0 records that feedback was read. The mask is passed to the HapticAction
        // constructor together with the value.
        var bitField0 = 0
        var feedback: HapticFeedbackType? = null
        var notDone = true

        while (notDone) {
            val index = composite.decodeElementIndex(descriptor)
            when (index) {
                -1 -> notDone = false
                0 -> {
                    // The value decoded so far is passed in, so a repeated feedback key is read
                    // with the earlier value available and sets the same bit again.
                    feedback = composite.decodeSerializableElement(
                        descriptor, 0,
                        lazyArr[0].value, feedback
                    ) as HapticFeedbackType?
                    bitField0 = bitField0 or 0x1
                }

                else -> throw UnknownFieldException(index)
            }
        }

        composite.endStructure(descriptor)
        return HapticAction(bitField0, feedback)
    }

    override fun serialize(encoder: Encoder, value: HapticAction) {
        val composite = encoder.beginStructure(descriptor)
        // feedback is always written, with no check against a default value.
        composite.encodeSerializableElement(
            descriptor,
            0,
            HapticAction.childSerializers[0].value,
            value.feedback
        )
        composite.endStructure(descriptor)
    }
}

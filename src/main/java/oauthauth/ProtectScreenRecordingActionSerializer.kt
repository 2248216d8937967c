/*
 * Serializes ProtectScreenRecordingAction as a structure with a single boolean element, "enabled".
 * The descriptor built in init names this element at index 0 and marks it optional. deserialize
 * reads element indices until the decoder reports the end. serialize writes the element only when
 * defaults are encoded or the value is false. childSerializers lists BooleanSerializer at the same
 * index as the descriptor's element.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package oauthauth

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ProtectScreenRecordingActionSerializer : GeneratedSerializer<ProtectScreenRecordingAction> {

    override val descriptor: SerialDescriptor

    init {
        val pluginClass =
            "com.yandex.fintechsdk.features.bdui" +
                ".internal.presentation.action.screenrecording.ProtectScreenRecordingAction"
        val g0 = PluginGeneratedSerialDescriptor(pluginClass, this, 1)
        // true marks the element optional, so input without "enabled" still decodes.
        g0.addElement("enabled", true)
        descriptor = g0
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(BooleanSerializer)
    }

    override fun deserialize(decoder: Decoder): ProtectScreenRecordingAction {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // If "enabled" is absent, it stays false and seen stays 0, and both values go to the
        // constructor.
        var enabled = false
        // Bit mask of the elements that were present in the input
        var seen = 0
        var running = true

        while (running) {
            // -1 means the decoder has no more elements, and any index other than 0 throws.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                -1 -> running = false
                0 -> {
                    enabled = compositeDecoder.decodeBooleanElement(descriptor, 0)
                    // 1 is the bit for element 0; with only one element, assigning it gives the
                    // same mask as OR-ing it in.
                    seen = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(descriptor)
        // For example, {"enabled": true} yields seen 1 and enabled true, and {} yields seen 0 and
        // enabled false.
        return ProtectScreenRecordingAction(seen, enabled)
    }

    override fun serialize(encoder: Encoder, value: ProtectScreenRecordingAction) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // The element is written when defaults are encoded or enabled is false, and is omitted
        // otherwise.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || !value.enabled) {
            compositeEncoder.encodeBooleanElement(descriptor, 0, value.enabled)
        }
        compositeEncoder.endStructure(descriptor)
    }
}

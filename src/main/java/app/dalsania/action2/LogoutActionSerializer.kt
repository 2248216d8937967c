/*
 * Encodes and decodes LogoutAction as a structure of two nullable action targets with
 * kotlinx.serialization. The descriptor fixes onFail at index 0 and onSuccess at index 1.
 * childSerializers, deserialize and serialize all take the element serializers from
 * LogoutAction.serializers by those same indices, so the descriptor order and that array must stay
 * matched. The file-level suppression allows use of the library's internal generated-serializer
 * types.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dalsania.action2

import app.torvoza.ActionTarget
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object LogoutActionSerializer : GeneratedSerializer<LogoutAction> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.yandex.fintechsdk.features.bdui.internal.presentation.action.logout.LogoutAction",
            this,
            2
        ).apply {
            // Both elements are optional, so either may be missing from the input.
            addElement("onFail", isOptional = true)
            addElement("onSuccess", isOptional = true)
        }

    /**
     * Each child serializer is made nullable because both properties accept null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazyHolders = LogoutAction.serializers
        return arrayOf(
            lazyHolders[0].value.nullable,
            lazyHolders[1].value.nullable
        )
    }

    override fun deserialize(decoder: Decoder): LogoutAction {
        val compositeDecoder = decoder.beginStructure(descriptor)
        val lazyHolders = LogoutAction.serializers

        var onFail: ActionTarget? = null
        var onSuccess: ActionTarget? = null

        var running = true
        // Elements are read in the order the decoder reports them until DECODE_DONE. A field
        // missing from the input stays null, and a repeated field is handed its earlier value as
        // previousValue.
        while (running) {
            // Any index other than 0, 1 or DECODE_DONE raises UnknownFieldException.
            when (val index = compositeDecoder.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    running = false
                }
                0 -> {
                    onFail = compositeDecoder.decodeNullableSerializableElement<ActionTarget>(
                        descriptor,
                        0,
                        lazyHolders[0].value,
                        onFail
                    )
                }
                1 -> {
                    onSuccess = compositeDecoder.decodeNullableSerializableElement<ActionTarget>(
                        descriptor,
                        1,
                        lazyHolders[1].value,
                        onSuccess
                    )
                }
                else -> throw UnknownFieldException(index)
            }
        }

        // Closes the structure opened above, only after the loop has seen DECODE_DONE.
        compositeDecoder.endStructure(descriptor)
        return LogoutAction(onFail, onSuccess)
    }

    override fun serialize(encoder: Encoder, value: LogoutAction) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        val lazyHolders = LogoutAction.serializers

        // A null field is written only if the encoder asks for defaults. With an encoder that
        // skips defaults, LogoutAction(null, target) writes only onSuccess, and decoding restores
        // onFail as null.
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 0) || value.onFail != null) {
            compositeEncoder.encodeNullableSerializableElement<ActionTarget>(descriptor, 0, lazyHolders[0].value, value.onFail)
        }
        if (compositeEncoder.shouldEncodeElementDefault(descriptor, 1) || value.onSuccess != null) {
            compositeEncoder.encodeNullableSerializableElement<ActionTarget>(descriptor, 1, lazyHolders[1].value, value.onSuccess)
        }

        compositeEncoder.endStructure(descriptor)
    }
}

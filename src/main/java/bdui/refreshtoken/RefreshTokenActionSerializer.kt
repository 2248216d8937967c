/*
 * Encodes and decodes RefreshTokenAction as a structure of two optional, nullable elements,
 * onError at index 0 and onSuccess at index 1. Decoding records in a bitmask which indexes
 * appeared and passes it to the constructor as seen1, so absent elements end up null. Encoding
 * skips a null element unless the format asks for defaults. Both directions take element
 * serializers from RefreshTokenAction.lazySerializers, so the index order there must match this
 * descriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package bdui.refreshtoken

import app.torvoza.ActionTarget
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.UnknownFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
object RefreshTokenActionSerializer : GeneratedSerializer<RefreshTokenAction> {
    /**
     * The element count passed here must equal the addElement calls below, and their order fixes
     * the indexes 0 and 1 that every other method uses.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.yandex.fintechsdk.features.bdui.internal.presentation.action.refreshtoken.RefreshTokenAction",
        this,
        2
    ).apply {
        // true marks the element optional, so input that lacks it still decodes instead of
        // failing.
        addElement("onError", true)
        addElement("onSuccess", true)
    }

    /**
     * Returned in element index order, each wrapped with nullable so that null is a valid value
     * for either element.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val lazySerializers = RefreshTokenAction.lazySerializers
        return arrayOf(
            lazySerializers[0].value.nullable,
            lazySerializers[1].value.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): RefreshTokenAction {
        val descriptor = descriptor
        val beginStructure = decoder.beginStructure(descriptor)
        val lazySerializers = RefreshTokenAction.lazySerializers
        var bitMask0 = 0
        var onSuccess: ActionTarget? = null
        var onError: ActionTarget? = null
        while (true) {
            // Elements may arrive in any order and are handled one index at a time until
            // DECODE_DONE ends the loop; any index other than 0 or 1 throws UnknownFieldException.
            when (val decodeElementIndex = beginStructure.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break
                0 -> {
                    // The value read so far is passed as the previous value, and the bit is set
                    // even when the decoded target is null, so an explicit null still counts as
                    // present.
                    onError = beginStructure.decodeNullableSerializableElement(
                        descriptor,
                        0,
                        lazySerializers[0].value,
                        onError
                    ) as ActionTarget?
                    bitMask0 = bitMask0 or 1
                }
                1 -> {
                    onSuccess = beginStructure.decodeNullableSerializableElement(
                        descriptor,
                        1,
                        lazySerializers[1].value,
                        onSuccess
                    ) as ActionTarget?
                    bitMask0 = bitMask0 or 2
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        // endStructure runs only after the loop has consumed every element, closing the structure
        // opened by beginStructure.
        beginStructure.endStructure(descriptor)
        // For input holding only onSuccess, bitMask0 is 2, so the constructor keeps onSuccess and
        // leaves onError null.
        return RefreshTokenAction(
            seen1 = bitMask0,
            onError = onError,
            onSuccess = onSuccess
        )
    }

    override fun serialize(encoder: Encoder, value: RefreshTokenAction) {
        val serialDesc = descriptor
        val beginStructure = encoder.beginStructure(serialDesc)
        val lazySerializers = RefreshTokenAction.lazySerializers
        // Null elements are only written when defaults must be encoded.
        val onError = value.onError
        if (beginStructure.shouldEncodeElementDefault(serialDesc, 0) || onError != null) {
            beginStructure.encodeNullableSerializableElement(serialDesc, 0, lazySerializers[0].value, onError)
        }
        val onSuccess = value.onSuccess
        if (beginStructure.shouldEncodeElementDefault(serialDesc, 1) || onSuccess != null) {
            beginStructure.encodeNullableSerializableElement(serialDesc, 1, lazySerializers[1].value, onSuccess)
        }
        beginStructure.endStructure(serialDesc)
    }
}

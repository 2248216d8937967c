/*
 * Encodes FeatureFlagsBody as a structure with one boolean element, "is_anonymous", taken from and
 * written back into its enabled property. The descriptor, childSerializers and both methods all
 * address that element as index 0, so adding a field means updating each of them together.
 * Decoding records whether the key was present as a bit mask, which it hands to the
 * FeatureFlagsBody constructor alongside the value.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package api.flags

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object GetPaymentKitConfigRequestSerializer : GeneratedSerializer<FeatureFlagsBody> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.data.config.impl.internal.datasources.network.requesters.payment.paymentkit.request.GetPaymentKitConfigRequestDto", this, 1).apply {
            // Passing false marks the element as required rather than optional in the descriptor.
            addElement("is_anonymous", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(BooleanSerializer)
    }

    override fun deserialize(decoder: Decoder): FeatureFlagsBody {
        val descriptor = descriptor
        val composite = decoder.beginStructure(descriptor)
        var decoding = true
        // Stays 0 when the input has no is_anonymous key, and enabled then keeps its initial
        // false.
        var seenMask = 0
        var enabled = false
        while (decoding) {
            when (val index = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> {
                    decoding = false
                }
                0 -> {
                    enabled = composite.decodeBooleanElement(descriptor, 0)
                    seenMask = 1
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Pairs with beginStructure and must run before the result is returned.
        composite.endStructure(descriptor)
        return FeatureFlagsBody(seenMask, enabled)
    }

    override fun serialize(encoder: Encoder, value: FeatureFlagsBody) {
        val descriptor = descriptor
        val composite = encoder.beginStructure(descriptor)
        // Written every time, even when the value is false.
        composite.encodeBooleanElement(descriptor, 0, value.enabled)
        composite.endStructure(descriptor)
    }
}

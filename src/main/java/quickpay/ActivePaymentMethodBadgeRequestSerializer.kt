/*
 * Converts ActivePaymentMethodBadgeRequest to and from a two-element structure, with
 * evsaNixVersion as element 0 and size as element 1. Decoding accepts the elements in any order.
 * It collects them into locals, sets one bit in a mask for each element read, and passes the mask
 * to the request's checking constructor. Encoding always writes both elements. Both directions
 * take the BadgeSize serializer from the request's companion array, so they share one lazily
 * created instance.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package quickpay

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object ActivePaymentMethodBadgeRequestSerializer : GeneratedSerializer<ActivePaymentMethodBadgeRequest> {
    /**
     * Both elements are registered as non-optional, which matches the request constructor
     * demanding mask 3.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.data.quickpay.impl.internal.widget.datasources.network.requesters.badge.request.GetActivePaymentMethodBadgeRequestDto", this, 2).apply {
        addElement("div_kit_version", false)
        addElement("size", false)
    }

    /**
     * The array order must follow the descriptor indices: a string serializer at 0 and the
     * BadgeSize serializer at 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = ActivePaymentMethodBadgeRequest.serializers.let { arrayOf<KSerializer<*>>(
        StringSerializer, it[1]!!.value
    )}

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): ActivePaymentMethodBadgeRequest {
        val descriptor = descriptor
        val it = decoder.beginStructure(descriptor)

        var evsaNixVersion: String?
        var seen1 = 0
        var loading = true
        var input0: String? = null
        var input1: BadgeSize? = null

        while (loading) {
            // decodeElementIndex returns -1 when the structure is finished, which ends the loop;
            // any index other than 0 or 1 is rejected as unknown.
            when (val index = it.decodeElementIndex(descriptor)) {
                -1 -> loading = false
                0 -> {
                    input0 = it.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }

                1 -> {
                    // The previous input1 is passed as the old value, so a repeated size element
                    // is decoded again and the last one wins.
                    input1 = it.decodeSerializableElement(descriptor, 1, ActivePaymentMethodBadgeRequest.serializers[1]!!.value as KSerializer<BadgeSize>, input1) as BadgeSize
                    seen1 = seen1 or 2
                }

                else -> throw UnknownFieldException(index)
            }
        }

        it.endStructure(descriptor)
        evsaNixVersion = input0
        // If an element is absent, its local stays null and its bit stays clear, so the
        // constructor throws a missing-field error before reaching the non-null assertions.
        return ActivePaymentMethodBadgeRequest(seen1, evsaNixVersion, input1)
    }

    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: ActivePaymentMethodBadgeRequest) {
        val descriptor = descriptor
        val it = encoder.beginStructure(descriptor)

        // Serialization never skips an element, because neither one is optional.
        it.encodeStringElement(descriptor, 0, value.evsaNixVersion)
        it.encodeSerializableElement(descriptor, 1, ActivePaymentMethodBadgeRequest.serializers[1]!!.value as KSerializer<BadgeSize>, value.size)
        it.endStructure(descriptor)
    }
}

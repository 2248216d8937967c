/*
 * Converts GenerateTicketResponse to and from a four-element structure. expires_at, pay_ticket and
 * ttl are required, while qr_string is optional and nullable. Decoding accepts the elements in any
 * order, sets one bit in seen1 for each element read, and passes that mask with the values to the
 * response constructor that takes it. Encoding always writes the three required elements and
 * writes qr_string only when it is set or when the format encodes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ticket

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object GenerateTicketResponseSerializer : GeneratedSerializer<GenerateTicketResponse> {
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.ticket.response.GenerateTicketResponse", this, 4).apply {
        addElement("expires_at", false)
        addElement("pay_ticket", false)
        addElement("ttl", false)
        // true marks qr_string as optional in the descriptor, unlike the other three elements.
        addElement("qr_string", true)
    }

    /**
     * The array order follows the element indices, and only the serializer at index 3 accepts
     * null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(LongSerializer, StringSerializer, LongSerializer, StringSerializer.nullable)

    override fun deserialize(decoder: Decoder): GenerateTicketResponse {
        val descriptor = descriptor
        val it = decoder.beginStructure(descriptor)

        var expiresAt: Long
        var payTicket: String?
        var ttl: Long
        var qrString: String?
        var seen1 = 0
        var loading = true
        // The longs start at 0 and the strings at null; only the mask shows which of these values
        // were actually read.
        var input0 = 0L
        var input1: String? = null
        var input2 = 0L
        var input3: String? = null

        while (loading) {
            when (val index = it.decodeElementIndex(descriptor)) {
                -1 -> loading = false
                0 -> {
                    input0 = it.decodeLongElement(descriptor, 0)
                    seen1 = seen1 or 1
                }

                1 -> {
                    input1 = it.decodeStringElement(descriptor, 1)
                    seen1 = seen1 or 2
                }

                2 -> {
                    input2 = it.decodeLongElement(descriptor, 2)
                    // The bits are 1, 2, 4 and 8 by index. A payload without qr_string gives seen1
                    // = 7, and a full payload gives 15.
                    seen1 = seen1 or 4
                }

                3 -> {
                    // The nullable decode accepts an explicit JSON null, which still sets bit 8
                    // even though input3 stays null.
                    input3 = it.decodeNullableSerializableElement(descriptor, 3, StringSerializer, input3) as String?
                    seen1 = seen1 or 8
                }

                else -> throw UnknownFieldException(index)
            }
        }

        it.endStructure(descriptor)
        expiresAt = input0
        payTicket = input1
        ttl = input2
        qrString = input3
        // The mask is passed so the constructor can tell which elements were missing from the
        // decoded input.
        return GenerateTicketResponse(seen1, expiresAt, payTicket, ttl, qrString)
    }

    override fun serialize(encoder: Encoder, value: GenerateTicketResponse) {
        val descriptor = descriptor
        val it = encoder.beginStructure(descriptor)

        // The required elements are written unconditionally, in index order.
        it.encodeLongElement(descriptor, 0, value.expiresAt)
        it.encodeStringElement(descriptor, 1, value.payTicket)
        it.encodeLongElement(descriptor, 2, value.ttl)
        // The optional QR string is written when it is set or when defaults are encoded
        if (it.shouldEncodeElementDefault(descriptor, 3) || value.qrString != null) {
            it.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.qrString)
        }

        it.endStructure(descriptor)
    }
}

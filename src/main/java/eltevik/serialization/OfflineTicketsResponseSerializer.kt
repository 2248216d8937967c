/*
 * Converts OfflineTicketsResponse to and from a four-element kotlinx.serialization structure:
 * pay_tickets, signed_ttl, ttl and the optional qr_template. The descriptor fixes each element's
 * name and index, and childSerializers supplies the serializer for each index. deserialize reads
 * elements in whatever order the decoder gives them, records which ones it saw in a bitmask, and
 * passes that mask to the constructor. serialize writes the elements in index order and leaves out
 * a null qr_template when the encoder skips defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package eltevik.serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import tickets.OfflineTicketResponse as OfflineTicketsResponse

internal object OfflineTicketsResponseSerializer :
    GeneratedSerializer<OfflineTicketsResponse> {

    /**
     * Indices 0..3 set here must match the branches in deserialize and serialize; only qr_template
     * is marked optional.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "com.yandex.fintechsdk.data.auth.impl.internal.dpop.datasources.network.requesters.eltevik.response.GenerateOfflineTicketsResponse",
            this,
            4,
        ).apply {
            addElement("pay_tickets", false)
            addElement("signed_ttl", false)
            addElement("ttl", false)
            addElement("qr_template", true)
        }

    /**
     * The array order follows the descriptor indices; element 0 reuses the serializer held on
     * OfflineTicketsResponse, and element 3 accepts null.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            OfflineTicketsResponse.childSerializers[0].value,
            LongSerializer,
            LongSerializer,
            StringSerializer.nullable,
        )
    }

    override fun deserialize(decoder: Decoder): OfflineTicketsResponse {
        val cdesc = descriptor
        val cdec = decoder.beginStructure(cdesc)
        val ctypParams = OfflineTicketsResponse.childSerializers
        // One bit per decoded field; the constructor checks the required ones.
        var seenMask = 0
        // Held as Any? so it can be passed back as the previous value, then cast to its real type
        // at the return.
        var payTickets: Any? = null
        // A missing long stays 0 here; only the mask tells the constructor that it was absent.
        var signedTtl = 0L
        var ttl = 0L
        var qrTemplate: Any? = null
        // Reads element indices until -1; an index outside 0..3 throws UnknownFieldException.
        loop@ while (true) {
            when (val index = cdec.decodeElementIndex(cdesc)) {
                -1 -> break@loop
                0 -> {
                    payTickets = cdec.decodeSerializableElement(cdesc, 0, ctypParams[0].value, payTickets)
                    // If all four fields arrive the mask is 1|2|4|8 = 15; with only pay_tickets
                    // and ttl it is 1|4 = 5.
                    seenMask = seenMask or 1
                }
                1 -> {
                    signedTtl = cdec.decodeLongElement(cdesc, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    ttl = cdec.decodeLongElement(cdesc, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    qrTemplate = cdec.decodeNullableSerializableElement(cdesc, 3, StringSerializer, qrTemplate)
                    seenMask = seenMask or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Lets the decoder finish the object before the result is built.
        cdec.endStructure(cdesc)
        return OfflineTicketsResponse(seenMask, payTickets as List<String>?, signedTtl, ttl, qrTemplate as String?)
    }

    override fun serialize(encoder: Encoder, value: OfflineTicketsResponse) {
        val cdesc = descriptor
        val cenc = encoder.beginStructure(cdesc)
        // The first three elements are always written, whatever their values.
        cenc.encodeSerializableElement(cdesc, 0, OfflineTicketsResponse.childSerializers[0].value, value.payTickets)
        cenc.encodeLongElement(cdesc, 1, value.signedTtl)
        cenc.encodeLongElement(cdesc, 2, value.ttl)
        // A null qrTemplate is omitted unless shouldEncodeElementDefault returns true.
        val shouldEncode = cenc.shouldEncodeElementDefault(cdesc, 3)
        val localQrTemplate = value.qrTemplate
        if (shouldEncode || localQrTemplate != null) {
            cenc.encodeNullableSerializableElement(cdesc, 3, StringSerializer, localQrTemplate)
        }
        cenc.endStructure(cdesc)
    }
}

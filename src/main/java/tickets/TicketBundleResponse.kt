@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package tickets

import eltevik.serialization.OfflineTicketsResponseSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/** A batch of offline pay tickets as the repository keeps it: lifetimes in ms. */
class TicketBundleResponse(
    val tickets: List<String>,
    val ttlMs: Long,
    val signedTtlMs: Long,
    val qrTemplate: String?,
)

/** The offline tickets generate reply: the raw tickets, their lifetime and a signed token's, in seconds, and the QR template. */
@Serializable(with = OfflineTicketsResponseSerializer::class)
class OfflineTicketResponse(
    val payTickets: List<String>,
    val signedTtl: Long,
    val ttl: Long,
    val qrTemplate: String? = null,
) {
    // As the serializer builds it: bits 0 to 2 of seen are the required fields, bit 3 the QR template.
    constructor(seen: Int, payTickets: List<String>?, signedTtl: Long, ttl: Long, qrTemplate: String?) :
        this(payTickets.orEmpty(), signedTtl, ttl, if (seen and 8 != 0) qrTemplate else null) {
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, OfflineTicketsResponseSerializer.descriptor)
    }

    companion object {
        /** The serializer of the tickets' list, made once when first asked for. */
        @JvmField
        val childSerializers = arrayOf(lazy { ListSerializer(String.serializer()) })
    }
}

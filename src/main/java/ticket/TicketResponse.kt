@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package ticket

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.internal.throwMissingFieldException

/** The pay ticket generate reply: when it expires, the pay ticket (the payment session id), its lifetime in seconds and its signed QR string (CPQR). */
@Serializable(GenerateTicketResponseSerializer::class)
internal class GenerateTicketResponse(
    val expiresAt: Long,
    val payTicket: String,
    val ttl: Long,
    val qrString: String? = null,
) {
    // As the serializer builds it: bits 0 to 2 of seen are the required fields, bit 3 the QR string.
    constructor(seen: Int, expiresAt: Long, payTicket: String?, ttl: Long, qrString: String?) :
        this(expiresAt, payTicket.orEmpty(), ttl, if (seen and 8 != 0) qrString else null) {
        if (seen and 7 != 7) throwMissingFieldException(seen, 7, GenerateTicketResponseSerializer.descriptor)
    }
}

package ticket

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The pay ticket generate reply: the ticket number, its lifetime in seconds and the signed QR string. */
@Serializable
internal class TicketResponse(
    @SerialName("ticket_number")
    val ticketNumber: String,
    @SerialName("timestamp")
    val timestamp: Long,
    @SerialName("signature")
    val signature: String? = null,
)

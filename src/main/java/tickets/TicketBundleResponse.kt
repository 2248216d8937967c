package tickets

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A batch of offline pay tickets as the repository keeps it: lifetimes in ms. */
class TicketBundleResponse(
    val tickets: List<String>,
    val ttlMs: Long,
    val signedTtlMs: Long,
    val qrTemplate: String?,
)

/** The offline tickets generate reply: the raw tickets, their lifetime and a signed token's, in seconds, and the QR template. */
@Serializable
class OfflineTicketResponse(
    @SerialName("pay_tickets")
    val tickets: List<String>,
    @SerialName("ttl")
    val ttl: Long,
    @SerialName("signed_ttl")
    val signedTtl: Long,
    @SerialName("qr_template")
    val qrTemplate: String? = null,
)

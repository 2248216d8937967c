/*
 * Gathers a raw ticket, its issue time, epoch, QR template and server key.
 */
package app.offline.batch

internal data class IssuanceSource(
    val clearEpoch: Int,
    val ticketIssuedAtMs: Long,
    val qrTemplate: ElteVikQrTemplate?,
    val rawTicket: String,
    val serverOfflinePublicKey: String,
)

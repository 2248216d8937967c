/*
 * Holds a taken offline pay token: its pay ticket, raw ticket, epoch, template and server key.
 */
package app.offline.batch

data class TakenOfflinePayToken(
    val clearEpoch: Int,
    val payTicket: String,
    val qrTemplate: ElteVikQrTemplate?,
    val rawTicket: String,
    val serverOfflinePublicKey: String,
)

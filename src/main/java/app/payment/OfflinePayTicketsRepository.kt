package app.payment

import androidx.fragment.app.FragmentActivity

/**
 * The offline pay tickets: their status for a merchant, the batch (refreshed when it runs low),
 * and signing one into a pay token, raw or inside the batch's QR template.
 */
interface OfflinePayTicketsRepository {
    fun getTicketStatus(merchantId: String): TicketStatus

    suspend fun getOrRefreshTickets(
        activity: FragmentActivity?,
        accessToken: String,
        clearEpoch: Int,
        merchantId: String,
    ): OfflinePayTicketsSyncResult

    suspend fun signRaw(activity: FragmentActivity?, merchantId: String): Outcome

    suspend fun signForUri(activity: FragmentActivity?, merchantId: String, merchantPayload: String): Outcome
}

/**
 * A merchant's ticket pool: days since the batch was issued (twice), the tickets of an expired
 * batch, and the tickets left in a valid one.
 */
data class TicketStatus(
    val validDays: Int,
    val validCount: Int,
    val totalDays: Int,
    val totalCount: Int,
) {
    companion object {
        val EMPTY = TicketStatus(0, 0, 0, 0)
    }
}

/** The outcome of a batch sync: the tickets at hand, why, and whether the server's offline key is missing. */
class OfflinePayTicketsSyncResult(
    val offlinePublicKeyMissing: Boolean,
    val reason: ReleaseReason,
    val tickets: List<String>,
    val cause: Throwable?,
)

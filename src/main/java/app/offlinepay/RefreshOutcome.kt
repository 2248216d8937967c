/*
 * Pairs a success flag with the ticket sync result it describes.
 */
package app.offlinepay

import app.payment.OfflinePayTicketsSyncResult

internal class RefreshOutcome(
    val success: Boolean,
    val outcome: OfflinePayTicketsSyncResult
)

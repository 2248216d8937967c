/*
 * Suspend extension that passes a session id and the merchant to the repository's signForUri.
 */
package app.biometric

import androidx.fragment.app.FragmentActivity
import app.payment.OfflinePayTicketsRepository

/**
 * A null merchantId is passed as an empty string, and the cast throws for other repository types.
 */
internal suspend fun QuickPayManager.syncSession(
    fragment: FragmentActivity?,
    sessionId: String
) = (offlinePayTicketsRepository as OfflinePayTicketsRepository).signForUri(
    fragment,
    config.merchantId.orEmpty(),
    sessionId
)

package app.biometric

import androidx.fragment.app.N_2
import app.payment.OfflinePayTicketsRepository

/**
 * The cast throws ClassCastException if the repository has another implementation type.
 */
suspend fun QuickPayManager.syncSession(
    fragment: N_2,
    sessionId: String
) = (offlinePayTicketsRepository as OfflinePayTicketsRepository).signPayTicket(
    fragment,
    config.configKey,
    sessionId
)

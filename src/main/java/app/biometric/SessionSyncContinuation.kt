package app.biometric

import androidx.fragment.app.FragmentActivity as N_2
import app.payment.OfflinePayTicketsRepository

/**
 * The cast throws ClassCastException if the repository has another implementation type.
 */
internal suspend fun QuickPayManager.syncSession(
    fragment: N_2?,
    sessionId: String
) = (offlinePayTicketsRepository as OfflinePayTicketsRepository).signForUri(
    fragment,
    config.merchantId.orEmpty(),
    sessionId
)

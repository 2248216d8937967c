/*
 * Suspend extension that has the ticket repository call signRaw for the configured merchant.
 */
package app.biometric

import androidx.fragment.app.FragmentActivity
import app.payment.OfflinePayTicketsRepository

/**
 * The cast throws unless the repository is an OfflinePayTicketsRepository.
 */
internal suspend fun QuickPayManager.connectSession(fragment: FragmentActivity?) =
    (offlinePayTicketsRepository as OfflinePayTicketsRepository).signRaw(
        fragment,
        config.merchantId.orEmpty()
    )

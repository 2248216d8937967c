package app.biometric

import androidx.fragment.app.FragmentActivity as N_2
import app.payment.OfflinePayTicketsRepository

/**
 * Same cast as syncSession, but no session id is passed here.
 */
internal suspend fun QuickPayManager.connectSession(fragment: N_2?) =
    (offlinePayTicketsRepository as OfflinePayTicketsRepository).signRaw(
        fragment,
        config.merchantId.orEmpty()
    )

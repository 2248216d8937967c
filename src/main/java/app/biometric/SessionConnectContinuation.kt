package app.biometric

import androidx.fragment.app.N_2
import app.payment.OfflinePayTicketsRepository

/**
 * Same cast as syncSession, but no session id is passed here.
 */
public suspend fun QuickPayManager.connectSession(fragment: N_2) =
    (offlinePayTicketsRepository as OfflinePayTicketsRepository).fetchSignedTicket(
        fragment,
        config.configKey
    )

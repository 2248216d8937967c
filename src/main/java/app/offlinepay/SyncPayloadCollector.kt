package app.offlinepay

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import app.auth4.AuthToken

/** Collects authorization changes and syncs tickets while a user is authorized. */
internal class SyncPayloadCollector(
    private val coordinator: OfflinePayTicketsSyncManager
) {

    /** Collects authorization identity changes and syncs tickets for the active user. */
    suspend fun run() {
        // distinctUntilChanged makes a sync run only when the authorization flag turns true, not
        // on every emission that repeats it.
        coordinator.authorizationStateProvider.getSessionState()
            .map { it is AuthToken }
            .distinctUntilChanged()
            .collect { authorized ->
                if (!authorized) return@collect

                coordinator.syncTickets(SyncTrigger.INITIAL)
            }
    }
}

package app.offlinepay

/** Collects connectivity changes and triggers syncs when the network becomes available. */
internal class PoolStateCollector(
    private val coordinator: OfflinePayTicketsSyncManager
) {

    /** Collects status updates and reacts to reconnections. */
    suspend fun run() {
        // Starting at false makes the first connected emission count as a reconnection, so a sync
        // is triggered.
        var previous = false

        coordinator.connectivityObserver.observeOnline().collect { connected ->
            val reconnected = connected && !previous
            previous = connected

            if (reconnected) coordinator.syncTickets(SyncTrigger.NETWORK_RESTORED)
        }
    }
}

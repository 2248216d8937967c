package app.offlinepay

/**
 * Runs the initial ticket synchronization.
 */
internal class StateInitializer(
    private val coordinator: OfflinePayTicketsSyncManager
) {

    /**
     * Runs one ticket synchronization with the initial trigger.
     */
    suspend fun run() {
        // This is the same INITIAL trigger that SyncPayloadCollector uses when authorization
        // appears.
        coordinator.syncTickets(SyncTrigger.INITIAL)
    }
}

package app.offlinepay

import app.offline.batch.ElteVikRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.withLock
import logging.Log2
import sync.SyncRequest

/**
 * Runs the session orchestration for a sync cycle: captures session fields from the offline ticket repository,
 * constructs a [SyncSession], delegates to the coordinator's sync, and reports failures.
 */
internal class SyncSessionJob(
    private val coordinator: OfflinePayTicketsSyncManager,
    private val step: SyncTrigger
) {

    /**
     * Runs session orchestration for a sync cycle under the coordinator's lock
     * and reports any failure of the sync.
     */
    suspend fun run() {
        // Holding the coordinator mutex keeps two cycles from capturing session fields and syncing
        // at the same time.
        coordinator.mutex.withLock {
            val configVersion = coordinator.loadRemoteConfigVersion()
            val latestRepository = coordinator.offlinePayTicketsRepository as ElteVikRepository
            // The load runs under the repository's monitor, so it cannot interleave with other
            // blocks synchronized on the same object.
            val clearEpoch = synchronized(latestRepository) { latestRepository.offlinePayTicketsStorage.getGeneration() }
            val authToken = coordinator.currentAuthorizationId()
            val session = authToken?.let { SyncSession(authToken = it, clearEpoch = clearEpoch) }
            // Without an authorization id there is no session, and the cycle ends before any API
            // call.
            if (session == null) {
                Log2.d("OfflinePayTicketsSyncManager: not authorized, skipping sync", "reason" to step)
                return@withLock
            }

            try {
                val merchantId = coordinator.merchantId.value
                val status = latestRepository.getTicketStatus(merchantId)
                coordinator.syncWhenOnline(
                    SyncRequest().apply {
                        this.status = status
                        trigger = step
                        this.session = session
                        threshold = configVersion
                    }
                )
            } catch (cause: CancellationException) {
                throw cause
            } catch (cause: Throwable) {
                coordinator.reportSyncFailure(cause, step)
            }
        }
    }
}

/*
 * Keeps A/B experiment state in step with the config. Construction starts a coroutine on the
 * default scope that hands this manager to ConfigFlowCollector. refreshExperiments copies the
 * config's abUrl and experiment list into two volatile fields. It then either clears the applied
 * experiments or launches a restore whose callback leads to fetchExperimentsIfStale. That method
 * uses the lastSyncTime and syncJob held by LoadABExperimentsUseCase to skip a new fetch only
 * while the previous one is recent and still running.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AbExperimentsManager(
    restoreABExperiments: CoroutineScopes,
    loadABExperiments: CoroutineScopes,
    abRamStorage: CoroutineScopes,
    configInteractor: CoroutineScopes,
    coroutineScopes: CoroutineScopes
) {
    val restoreABExperiments: CoroutineScopes = restoreABExperiments
    val loadABExperiments: CoroutineScopes = loadABExperiments
    val configInteractor: CoroutineScopes = configInteractor
    val coroutineScopes: CoroutineScopes = coroutineScopes

    /**
     * abUrl from the last refreshExperiments call; volatile so reads on other threads see the
     * latest write.
     */
    @Volatile
    var flowMap: String = ""

    /**
     * abExperimentList from the last refresh; stays empty until refreshExperiments first runs.
     */
    @Volatile
    var scheduled: List<*> = emptyList<Any>()

    /**
     * Launched rather than awaited, so the constructor returns before collection starts.
     */
    init {
        ((coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope).launch {
            ConfigFlowCollector(this@AbExperimentsManager).collectConfig(this)
        }
    }

    /**
     * Reads the config on the caller's thread, then hands the restore off to the default scope.
     */
    fun refreshExperiments() {
        val config = (configInteractor.lazyClient.value as ConfigManager).getConfig()
        flowMap = config.abUrl
        scheduled = config.abExperimentList

        val restoreUseCase = restoreABExperiments.lazyClient.value as RestoreABExperimentsUseCase
        val abUpdateTime = config.abUpdateTime
        // Captures this manager; it runs only when the restore use case invokes it.
        val onRestored = { fetchExperimentsIfStale(this) }
        // Reads the list again through the restore use case's own ConfigManager instead of reusing
        // config from above.
        val experimentalList = (restoreUseCase.configInteractor.lazyClient.value as ConfigManager).getConfig().abExperimentList
        // With no experiments, the repository gets an empty map and no restore is launched, so
        // onRestored and the fetch never run.
        if (experimentalList.isEmpty()) {
            (restoreUseCase.abRepository.lazyClient.value as ExperimentsRepository).applyExperiments(emptyMap<Any, Any>())
            return
        }
        ((restoreUseCase.coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope).launch {
            restoreUseCase.restore(abUpdateTime, onRestored, experimentalList)
        }
    }

    companion object {
        /** Starts an experiments fetch unless a recent one is still running. */
        @JvmStatic
        fun fetchExperimentsIfStale(manager: AbExperimentsManager) {
            val useCase = manager.loadABExperiments.lazyClient.value as LoadABExperimentsUseCase
            val experimentalList = (useCase.configInteractor.lazyClient.value as ConfigManager).getConfig().abExperimentList
            if (experimentalList.isEmpty()) {
                // With an empty list, only an error is logged and syncJob is left as it was.
                Logger2.logError(tag = "GetABExperimentsUseCase", message = "experimentalList is empty")
            } else {
                val scope = (useCase.coroutineScopes.lazyClient.value as CoroutineScopesCore).ioScope.value as CoroutineScope
                val lastSyncTime = useCase.lastSyncTime
                val setNowTime = { time: Long -> useCase.lastSyncTime = time }
                val currentTimeMillis = System.currentTimeMillis()
                val syncJob = useCase.syncJob
                // A fetch is skipped only if it is under 1000 ms since lastSyncTime and the job is
                // active and neither cancelled nor completed. Example: lastSyncTime 10000, now
                // 10400, job active gives no fetch; now 11000 gives 1000 ≥ 1000, so a new job is
                // launched even if the old one is still running.
                if (currentTimeMillis - lastSyncTime >= 1000L || syncJob == null || !syncJob.isActive || syncJob.isCancelled || syncJob.isCompleted) {
                    // setNowTime gets the current time just before the launch.
                    setNowTime.invoke(currentTimeMillis)
                    // The new job replaces the stored reference; the previous job is not cancelled
                    // here.
                    useCase.syncJob = scope.launch { useCase.fetch(experimentalList) }
                }
            }
        }
    }
}

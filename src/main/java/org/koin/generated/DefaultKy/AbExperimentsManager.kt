package org.koin.generated.DefaultKy

import gp.C_2
import gp.z_2
import xn.v_2
import xn.w_2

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

    /**
     * Volatile, so values written by refreshExperiments are seen by other threads without a lock.
     */
    @Volatile
    var flowMap: String = ""

    @Volatile
    var scheduled: List<*> = v_2.a

    init {
        ScopeLaunchHelper.launch(
            coroutineScopes.instance.value as AppCoroutineScopes,
            AbExperimentsInitCoroutine(this, null)
        )
    }

    fun refreshExperiments() {
        val config = (configInteractor.instance.value as ConfigManager).getConfig()
        flowMap = config.cacheTime
        scheduled = config.abExperimentList

        val restoreUseCase = restoreABExperiments.instance.value as RestoreABExperimentsUseCase
        val abUpdateTime = config.abUpdateTime
        val onRestored = { fetchExperimentsIfStale(this) }
        val experimentalList = (restoreUseCase.configInteractor.instance.value as ConfigManager).getConfig().abExperimentList
        // With an empty experiment list, w_2.a is applied directly and no sync is launched, so
        // onRestored never runs.
        if (experimentalList.isEmpty()) {
            (restoreUseCase.abRepository.instance.value as ExperimentsRepository).applyExperiments(w_2.a)
            return
        }
        ScopeLaunchHelper.launch(
            restoreUseCase.coroutineScopes.instance.value as AppCoroutineScopes,
            AbSyncCoroutine(restoreUseCase, abUpdateTime, onRestored, experimentalList, null)
        )
    }

    companion object {
        /** Starts an experiments fetch unless a recent one is still running. */
        @JvmStatic
        fun fetchExperimentsIfStale(manager: AbExperimentsManager) {
            val useCase = manager.loadABExperiments.instance.value as LoadABExperimentsUseCase
            val experimentalList = (useCase.configInteractor.instance.value as ConfigManager).getConfig().abExperimentList
            // With an empty list, the error is only logged and no fetch is launched.
            if (experimentalList.isEmpty()) {
                SidLogger.logError("GetABExperimentsUseCase", "experimentalList is empty", null, 12)
            } else {
                val scope = (useCase.coroutineScopes.instance.value as CoroutineScopesCore).ioScope.value as z_2
                val lastSyncTime = useCase.lastSyncTime
                val fetchBlock = ExperimentsFetchBlock(useCase, experimentalList, null)
                val setNowTime = SyncTimeSetter.create(useCase)
                val currentTimeMillis = System.currentTimeMillis()
                val syncJob = useCase.syncJob
                // A new sync starts when at least 1000 ms have passed or there is no usable job.
                // With lastSyncTime 5000 and a time of 5600, the difference is 600, so a live job
                // blocks a relaunch.
                if (currentTimeMillis - lastSyncTime >= 1000L || syncJob == null || !syncJob.a() || syncJob.isCancelled || syncJob.y()) {
                    // setNowTime gets the current time just before the launch and 0 right after
                    // it.
                    setNowTime.invoke(currentTimeMillis)
                    useCase.syncJob = C_2.v(scope, null, null, ExperimentsSyncCoroutine(fetchBlock, null), 3)
                    setNowTime.invoke(0L)
                }
            }
        }
    }
}

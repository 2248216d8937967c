package org.koin.generated.DefaultKy

import ao.L_2
import gp.C_2
import gp.g0_2
import gp.x0_2
import gp.z_2
import flow.N_2
import sid.sdk.core.logs.domain.models.SIDLogLevel

class ConfigManager(
    coroutineScopes: CoroutineScopes,
    generalRamStorage: CoroutineScopes,
    configRamStorage: CoroutineScopes,
    loadConfigUseCase: CoroutineScopes,
    checkConfigUseCase: CoroutineScopes,
    debugLogInitializer: CoroutineScopes
) {
    val generalRamStorage = generalRamStorage
    val configRamStorage = configRamStorage
    val loadConfigUseCase = loadConfigUseCase
    val checkConfigUseCase = checkConfigUseCase
    val debugLogInitializer = debugLogInitializer
    var firstLoad = false

    /**
     * Combines the stand and partner ID flows and runs ConfigManagerCoroutine on each change in
     * the default scope. firstLoad is set only after this launch.
     */
    init {
        val standFlow = (generalRamStorage.instance.value as GeneralRamStorageImpl).standFlow
        val partnerIdFlow = (generalRamStorage.instance.value as GeneralRamStorageImpl).partnerIdFlow
        val onChanged = ConfigManagerCoroutine(this, null)
        N_2.n(
            L_2(standFlow, partnerIdFlow, onChanged),
            (coroutineScopes.instance.value as CoroutineScopesCore).defaultScope.value as z_2
        )
        firstLoad = true
    }

    /**
     * Synchronized, so concurrent callers register config checks one at a time.
     */
    @Synchronized
    fun requestConfig() {
        val partnerId = (generalRamStorage.instance.value as GeneralRamStorageImpl).getPartnerId()
        val stand = (generalRamStorage.instance.value as GeneralRamStorageImpl).stand

        (debugLogInitializer.instance.value as DebugLogSender).log(SIDLogLevel.DEBUG, "Config: вызван для partnerID=" + partnerId + ", stand=" + stand)
        (checkConfigUseCase.instance.value as CheckConfigUseCase).startConfigCheck { restartConfigLoad(this) }
        // Only the first call after construction clears firstLoad and logs the initial-load
        // message. Later calls skip the message.
        if (firstLoad) {
            firstLoad = false
            (debugLogInitializer.instance.value as DebugLogSender).log(SIDLogLevel.INFO, "Config: Начальная загрузка конфига завершена")
            return
        }
    }

    fun getConfig(): ConfigModel {
        return (configRamStorage.instance.value as ConfigRamCore).getConfig()
    }

    companion object {
        /** Cancels any running config load and starts a new one, publishing the job to the config storage. */
        @JvmStatic
        fun restartConfigLoad(manager: ConfigManager): g0_2 {
            val useCase = manager.loadConfigUseCase.instance.value as LoadConfigUseCase
            val job: x0_2
            // Locking the use case makes cancelling the old job and publishing the new one atomic,
            // so concurrent restarts leave one recorded, running job.
            synchronized(useCase) {
                val previousJob = useCase.loadJob
                val scope = (useCase.coroutineScopes.instance.value as CoroutineScopesCore).ioScope.value as z_2
                // The previous job is cancelled before the replacement is launched.
                previousJob?.c(null)
                job = C_2.v(scope, null, null, LoadConfigCoroutine(null, useCase), 3)
                useCase.loadJob = job
                val configRam = useCase.configRamStorage.instance.value as ConfigRamCore
                // The use case and the config storage hold the same job reference.
                configRam.loadJob = job
            }
            return job
        }
    }
}

/*
 * Reloads config whenever the stand or the partner changes. init combines the session's standState
 * and partnerStateView and runs them on the default scope. Each combined emission calls
 * requestConfig, which logs the partner ID and stand and starts a config check whose callback is
 * restartConfigLoad. restartConfigLoad cancels the previous load under a lock on LoadConfigUseCase
 * and stores the new job in both the use case and the config RAM storage. getConfig reads the
 * current model from that storage.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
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
    /**
     * Set true at the end of init and cleared by the first requestConfig call; it only selects
     * which log line is written.
     */
    var firstLoad = false

    init {
        val standFlow = (generalRamStorage.lazyClient.value as AuthSession2).standState
        val partnerIdFlow = (generalRamStorage.lazyClient.value as AuthSession2).partnerStateView
        // combine emits once both flows have a value, then again on every change from either flow.
        val onChanged: suspend (Any?, Any?) -> Unit = { _, _ -> requestConfig() }
        combine(standFlow, partnerIdFlow, onChanged).launchIn(
            (coroutineScopes.lazyClient.value as CoroutineScopesCore).defaultScope.value as CoroutineScope
        )
        firstLoad = true
    }

    /**
     * Synchronized on this manager, so concurrent emissions run one call at a time.
     */
    @Synchronized
    fun requestConfig() {
        val partnerId = (generalRamStorage.lazyClient.value as AuthSession2).resolvePartnerId()
        val stand = (generalRamStorage.lazyClient.value as AuthSession2).standName

        (debugLogInitializer.lazyClient.value as DebugLogSender).log(SIDLogLevel.DEBUG, "Config: вызван для partnerID=" + partnerId + ", stand=" + stand)
        (checkConfigUseCase.lazyClient.value as CheckConfigUseCase).startConfigCheck { restartConfigLoad(this) }
        // Only the first call after init logs the initial-load message. The config check above
        // starts on every call either way.
        if (firstLoad) {
            firstLoad = false
            (debugLogInitializer.lazyClient.value as DebugLogSender).log(SIDLogLevel.INFO, "Config: Начальная загрузка конфига завершена")
            return
        }
    }

    fun getConfig(): ConfigModel {
        return (configRamStorage.lazyClient.value as ConfigRamCore).getConfig()
    }

    companion object {
        /** Cancels any running config load and starts a new one, publishing the job to the config storage. */
        @JvmStatic
        fun restartConfigLoad(manager: ConfigManager): Job {
            val useCase = manager.loadConfigUseCase.lazyClient.value as LoadConfigUseCase
            val job: Job
            // Cancel, launch and publish happen under one lock. Example: with job A running, a
            // restart cancels A, launches B and stores B in both places before another restart can
            // read loadJob.
            synchronized(useCase) {
                val previousJob = useCase.loadJob
                val scope = (useCase.coroutineScopes.lazyClient.value as CoroutineScopesCore).ioScope.value as CoroutineScope
                previousJob?.cancel(null)
                job = scope.launch { useCase.loadConfig() }
                useCase.loadJob = job
                val configRam = useCase.configRamStorage.lazyClient.value as ConfigRamCore
                configRam.loadJob = job
            }
            return job
        }
    }
}

/*
 * Keeps the current ConfigModel in memory, starting from ConfigModel.defaultConfig, and publishes
 * each saved value through configFlow. loadingFlow is exposed read-only as loadingState.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

class ConfigRamCore(
    val coroutineScopes: CoroutineScopes
) {

    var loadJob: Job? = null
    private val mutex: Mutex = Mutex()

    private var config: ConfigModel = ConfigModel.defaultConfig

    val configFlow = MutableStateFlow(config)

    val loadingFlow = MutableStateFlow(false)
    val loadingState: StateFlow<Boolean> = loadingFlow.asStateFlow()

    /**
     * The field is assigned before the mutex is taken, so getConfig can return the new value
     * before the emit has finished. The info calls leave enabled at its default, so they log
     * nothing.
     */
    suspend fun saveConfig(config: ConfigModel) {
        Logger2.info(tag = "CONFIG_RAM_CORE", message = "Сохранен - $config")
        this.config = config

        // Publish the new config while holding the mutex
        mutex.lock()
        try {
            configFlow.emit(config)
        } finally {
            mutex.unlock()
        }
    }

    fun getConfig(): ConfigModel {
        Logger2.info(tag = "CONFIG_RAM_CORE", message = "Запрошен - $config")
        return config
    }
}

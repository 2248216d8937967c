/*
 * Suspends while collecting the ConfigRamCore config flow reached through the manager's
 * ConfigManager, and hands each value to a ConfigChangeCollector for that manager.
 */
package org.koin.generated.DefaultKy

import kotlinx.coroutines.CoroutineScope

internal class ConfigFlowCollector(private val abExperimentsManager: AbExperimentsManager) {
    suspend fun collectConfig(scope: CoroutineScope) {
        (abExperimentsManager.configInteractor.lazyClient.value as ConfigManager).run {
            (configRamStorage.lazyClient.value as ConfigRamCore).run {
                configFlow.collect(ConfigChangeCollector(abExperimentsManager))
            }
        }
    }
}

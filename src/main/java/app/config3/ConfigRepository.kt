/*
 * Loads card data memory-first: a value already held by the reference holder is returned as a
 * success, otherwise the network fetcher is called and its Result is returned as is.
 */
package app.config3

import app.refs.ReferenceHolder
import config.data.CardData
import payment.config.RedirectionConfigFetcher

class ConfigRepository(
    private val configMemoryDataSource: ReferenceHolder,
    private val configNetworkDataSource: RedirectionConfigFetcher
) {

    suspend fun loadConfig(): Result<CardData> {
        val memoryConfig = configMemoryDataSource.getReference().get()
        if (memoryConfig != null) {
            return Result.success(memoryConfig)
        }

        // A failed fetch leaves the memory reference empty, so the next call tries the network
        // again.
        val networkResult = configNetworkDataSource.fetchRedirectionConfig()

        // Only a successfully loaded config is cached in memory
        return networkResult.onSuccess { config ->
            configMemoryDataSource.getReference().set(config)
        }
    }
}

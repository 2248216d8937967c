/*
 * Implements RawDataRepository by calling storageFactory for the key's DataStorage on every
 * operation and forwarding load, save and clear to it. Clearing all keys goes to the injected
 * clearImpl.
 */
package flex.network.cache.impl.disk

import flex.logger.FlexLogger
import flex.network.cache.impl.disk.storages.DataStorage
import flex.network.cache.model.CachingKey
import java.io.InputStream

/** Raw responses, one data storage (file) per key. */
internal class RawDataStorageRepository(
    private val storageFactory: (CachingKey) -> DataStorage,
    private val clearImpl: () -> Unit,
    @Suppress("unused") private val logger: FlexLogger,
) : RawDataRepository {
    /**
     * This class keeps no storage object between calls.
     */
    override fun get(key: CachingKey): InputStream? = storageFactory(key).load()

    override fun save(key: CachingKey, byteArray: ByteArray) = storageFactory(key).save(byteArray)

    override fun delete(key: CachingKey) = storageFactory(key).clear()

    override fun clear() = clearImpl()
}

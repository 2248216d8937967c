package flex.network.cache.impl

import flex.network.cache.Decoded
import flex.network.cache.NetworkCaching
import flex.network.cache.impl.disk.DiskCaching
import flex.network.cache.impl.inmemory.InMemoryCaching
import flex.network.cache.model.CacheResult
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import java.io.InputStream

/**
 * A hybrid implementation of caching that first attempts to load data from memory, and if not present, falls back to disk.
 *
 * This class combines the speed of [InMemoryCaching] with the persistence of [DiskCaching].
 * It orchestrates the loading and saving of data between these two layers.
 *
 *
 * - **Resource Usage:** The use of extended metadata and multiple layers of decoding and caching inherently consumes more resources (memory, CPU, and I/O) compared to [InMemoryCaching] alone.
 * This implementation is designed for scenarios where the performance cost is acceptable. For use cases that require maximum performance, minimum resource usage, and need caching only for the lifetime of the application, manual implementation of a single-layer strategy [NetworkCaching.InMemory] is strongly recommended.
 *
 *
 * Load: Attempts to load from `inMemoryCaching` first. If a cache miss occurs, it then checks `diskCaching`. If data is found on disk, it's decoded and, if the extended metadata indicates it should be saved in memory, it's also stored in `inMemoryCaching` for faster access next time.
 *
 * Save: Data is first saved to `diskCaching`. If the save is successful, the decoded object is then also saved to `inMemoryCaching` for immediate access.
 *
 * Delete/Invalidate: Operations are propagated to both `inMemoryCaching` and `diskCaching`.
 *
 * `metaData.saveInMemory` strategy allows the caching system to promote data loaded from disk to memory. This saves disk I/O on subsequent accesses.
 */
@PublishedApi
internal class CombinedDiskMemoryCaching internal constructor(
    private val inMemoryCaching: InMemoryCaching,
    private val diskCaching: DiskCaching,
) : NetworkCaching {
    override fun <T : Any> load(
        model: RequestNetworkDataModel,
        block: (input: InputStream) -> T?,
    ): CacheResult<T>? {
        val decoder = block
        // Memory is tried first, and disk is read only when memory returns null.
        return inMemoryCaching.load(model, decoder) ?: run {
            // A miss in both layers returns null.
            val loadedValue = diskCaching.loadExtended(model, decoder) ?: return null
            // Disk hits are copied into memory only when their metadata asks for it, so later
            // loads skip disk I/O.
            if (loadedValue.metaData.useMemoryCache) {
                inMemoryCaching.save(loadedValue, model)
            }
            loadedValue.cacheResult
        }
    }

    override fun delete(networkDataModel: RequestNetworkDataModel) {
        // Memory goes first, so if the disk delete throws, the memory entry is already removed.
        inMemoryCaching.delete(networkDataModel)
        diskCaching.delete(networkDataModel)
    }

    override fun invalidate() {
        // Same order as delete: memory first, then disk.
        inMemoryCaching.invalidate()
        diskCaching.invalidate()
    }

    override fun <R : Any, F> save(
        model: RequestResponseNetworkDataModel,
        overwrite: Boolean,
        stream: InputStream,
        block: (stream: InputStream) -> Decoded<R, F>,
    ): Decoded<R, F> {
        val saveForNextUse = overwrite
        // The disk layer always gets false; the caller's saveForNextUse only reaches the in-memory
        // save.
        val result = diskCaching.save(model, false, stream, block)

        // Only a successful decode is put in memory; a failed result is returned without touching
        // that layer.
        if (result is Decoded.Success) {
            inMemoryCaching.save(
                model = model, saveForNextUse = saveForNextUse, result = result.result
            )
        }

        return result
    }
}

/*
 * Holds decoded objects in two concurrent maps: match fields by path, and entries by a CachingKey
 * built with generateCacheKey as on disk. The stream-based save decodes through the caller's block
 * and keeps only successes that get in-memory metadata. load returns the stored object without
 * decoding, so its block is never called. The second save overload copies an entry restored by
 * DefaultCachingImpl, and only works once this cache knows the path's match fields.
 */
package flex.network.cache.impl.inmemory

import flex.network.cache.AppStateValuesProvider
import flex.network.cache.Decoded
import flex.network.cache.NetworkCaching
import flex.network.cache.impl.DefaultCachingImpl
import flex.network.cache.model.CacheResult
import flex.network.cache.model.CachingKey
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.network.cache.parsing.CacheMode
import flex.network.cache.parsing.DefaultNetworkMetaDataExtractor
import flex.network.cache.parsing.MatchFields
import flex.network.cache.repository.MetaData
import flex.network.cache.utils.generateCacheKey
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json

/**
 * Keeps decoded responses in memory, for the app's lifetime, when their cache-control header lists
 * the in-memory mode (or they are saved for their next use), under the same keys as the disk store.
 */
internal class InMemoryCaching(
    private val provider: AppStateValuesProvider,
    private val currentTime: () -> Long,
    @Suppress("unused") json: Json,
) : NetworkCaching {

    private class Entry(val value: Any, val metaData: MetaData)

    private val extractor = DefaultNetworkMetaDataExtractor(CacheMode.IN_MEMORY, currentTime)
    private val matchFields = ConcurrentHashMap<String, MatchFields>()
    private val entries = ConcurrentHashMap<CachingKey, Entry>()

    /**
     * Null until the first save overload has recorded match fields for this path; the overload
     * taking a loaded entry never records them.
     */
    private fun key(model: RequestNetworkDataModel): CachingKey? =
        matchFields[model.path]?.let { generateCacheKey(model, it, provider) }

    /**
     * Callers must load with the same Resource type that was saved for this request, since the
     * cast is not checked here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <Resource : Any> load(model: RequestNetworkDataModel, block: (input: InputStream) -> Resource?): CacheResult<Resource>? {
        val entry = key(model)?.let(entries::get) ?: return null
        // Freshness is judged at each load, so one stored entry can turn from fresh to stale
        // without being rewritten.
        return CacheResult(entry.value as Resource, entry.metaData.isFresh(currentTime()))
    }

    /**
     * The stream is decoded whether or not it gets cached, and the decoded value is returned
     * either way; overwrite is passed on as saveForNextUse.
     */
    override fun <Resource : Any, Error> save(
        model: RequestResponseNetworkDataModel,
        overwrite: Boolean,
        stream: InputStream,
        block: (stream: InputStream) -> Decoded<Resource, Error>,
    ): Decoded<Resource, Error> = block(stream).also { if (it is Decoded.Success) save(model, overwrite, it.result) }

    /** Keeps [result], decoded from the response [model] describes. */
    fun save(model: RequestResponseNetworkDataModel, saveForNextUse: Boolean, result: Any) {
        // A null from the extractor stores nothing, not even the match fields.
        val metaData = extractor.make(model, saveForNextUse) ?: return
        val fields = MatchFields.parseFrom(model.responseHeaders)
        // New fields replace the path's old ones, so entries saved under the old fields can no
        // longer be reached through key.
        matchFields[model.path] = fields
        entries[generateCacheKey(model.request, fields, provider)] = Entry(result, metaData)
    }

    /** Keeps an entry the disk store gave, under the match fields known here for its path. */
    fun save(loaded: DefaultCachingImpl.Extended<*>, model: RequestNetworkDataModel) {
        // A null value gives nothing to keep.
        val value = loaded.cacheResult.value ?: return
        // The key comes from this cache's own match fields; without any for the path, the entry is
        // dropped.
        key(model)?.let { entries[it] = Entry(value, loaded.metaData) }
    }

    /**
     * Only the entry for the current key is removed; the path's match fields remain.
     */
    override fun delete(networkDataModel: RequestNetworkDataModel) {
        key(networkDataModel)?.let(entries::remove)
    }

    /**
     * Match fields survive, so later saves and loads still build keys from them.
     */
    override fun invalidate() {
        entries.clear()
    }
}

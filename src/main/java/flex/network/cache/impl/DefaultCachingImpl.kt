/*
 * Stores and restores decoded responses across repositories that share one CachingKey: raw bytes
 * in the decoding repository, freshness in the metadata repository, and dependent part keys in the
 * part-ids repository. Saving builds the key from the response headers' match fields and records
 * those fields per path. Loading rebuilds the key from the fields last recorded for the path, so a
 * path that never saved successfully has no key and misses.
 */
package flex.network.cache.impl

import flex.network.cache.AppStateValuesProvider
import flex.network.cache.CachingReporter
import flex.network.cache.Decoded
import flex.network.cache.model.CacheResult
import flex.network.cache.model.CachingKey
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.network.cache.parsing.MatchFields
import flex.network.cache.parsing.NetworkMetaDataExtractor
import flex.network.cache.repository.MatchFieldsRepository
import flex.network.cache.repository.MetaData
import flex.network.cache.repository.MetaDataRepository
import flex.network.cache.repository.PartIdsStorageRepository
import flex.network.cache.repository.RawDataDecodingRepository
import flex.network.cache.utils.generateCacheKey
import java.io.InputStream
import kotlinx.serialization.json.Json

/**
 * The cache over its repositories: a response is kept under the key its path, the query items and
 * app state values it varies on (its match fields) make, with the metadata its cache-control
 * header gives (none: not kept); a load finds the entry by the match fields last saved for the path.
 */
internal class DefaultCachingImpl(
    private val matchFieldsRepository: MatchFieldsRepository,
    private val metaDataRepository: MetaDataRepository,
    private val dataDecodingRepository: RawDataDecodingRepository,
    private val provider: AppStateValuesProvider,
    private val metaDataExtractor: NetworkMetaDataExtractor,
    private val reporter: CachingReporter,
    private val currentTime: () -> Long,
    private val partIdsRepository: PartIdsStorageRepository,
    @Suppress("unused") private val json: Json,
) {
    /** A loaded entry with its metadata. */
    class Extended<T>(val cacheResult: CacheResult<T>, val metaData: MetaData)

    /**
     * Null when no save has recorded match fields for this path. Otherwise the key is built by
     * generateCacheKey from the request, those fields and provider.
     */
    private fun key(model: RequestNetworkDataModel): CachingKey? =
        matchFieldsRepository.get(model.path)?.let { generateCacheKey(model, it, provider) }

    /**
     * Key, metadata and decoded data must each be found, in that order; the first one missing is
     * reported with its reason, and the load returns null. Freshness is judged at load time:
     * freshTime 60000 saved at 1000 is fresh at 50000 (49000 < 60000) but stale at 61000 (60000 is
     * not < 60000).
     */
    fun <T : Any> loadExtended(model: RequestNetworkDataModel, decode: (InputStream) -> T?): Extended<T>? {
        val key = key(model) ?: return null.also { reporter.reportMissingCache("no entry for ${model.path}") }
        reporter.reportRestoringCacheKey(key.value)
        val metaData = metaDataRepository.get(key) ?: return null.also { reporter.reportMissingCache("no metadata for ${key.value}") }
        val value = dataDecodingRepository.get(key, decode) ?: return null.also { reporter.reportMissingCache("no data for ${key.value}") }
        reporter.reportSuccessfullyRestored()
        return Extended(CacheResult(value, metaData.isFresh(currentTime())), metaData)
    }

    /**
     * The same as loadExtended, but the metadata is dropped.
     */
    fun <T : Any> load(model: RequestNetworkDataModel, decode: (InputStream) -> T?): CacheResult<T>? =
        loadExtended(model, decode)?.cacheResult

    fun <R : Any, F> save(
        model: RequestResponseNetworkDataModel,
        saveForNextUse: Boolean,
        stream: InputStream,
        decode: (InputStream) -> Decoded<R, F>,
    ): Decoded<R, F> {
        // A null from the extractor means the response is not cached: it is decoded straight from
        // the stream and nothing is written.
        val metaData = metaDataExtractor.make(model, saveForNextUse) ?: return decode(stream)
        // The fields come from this response's headers, not from the stored ones, so a new
        // response can change what the path's key varies on.
        val fields = MatchFields.parseFrom(model.responseHeaders)
        val key = generateCacheKey(model.request, fields, provider)
        reporter.reportSavingCacheKey(key.value)
        // Match fields and metadata are recorded only after a successful decode, so a failed
        // decode leaves the path's earlier fields and metadata in place.
        return dataDecodingRepository.save(key, stream, decode).also {
            if (it is Decoded.Success) {
                matchFieldsRepository.save(model.path, fields)
                metaDataRepository.save(key, metaData)
                reporter.reportSuccessfullySaved()
            }
        }
    }

    fun delete(model: RequestNetworkDataModel) {
        // Removes the entry together with every part key recorded for it; the part list is empty
        // when none was recorded. If the path has no recorded match fields, nothing is removed.
        key(model)?.let { key -> (partIdsRepository.get(key) + key).forEach(::delete) }
    }

    /**
     * Clears one key from all three repositories.
     */
    private fun delete(key: CachingKey) {
        dataDecodingRepository.delete(key)
        metaDataRepository.delete(key)
        partIdsRepository.delete(key)
    }

    /** Drops every entry; the match fields stay. */
    fun invalidate() {
        // Because match fields stay, later loads still build keys and then miss, reported as "no
        // metadata".
        dataDecodingRepository.clear()
        metaDataRepository.clear()
        partIdsRepository.clear()
    }
}

/*
 * Builds the disk-backed network cache. Directories are created under the two roots. Match fields
 * live in the permanent directory, while document bodies, metadata and part ids live in the
 * clearable one. These repositories go to DefaultCachingImpl together with a DISK-mode metadata
 * extractor, and every public method delegates to that implementation.
 */
package flex.network.cache.impl.disk

import flex.network.cache.AppStateValuesProvider
import flex.network.cache.CachingReporter
import flex.network.cache.Decoded
import flex.network.cache.NetworkCaching
import flex.network.cache.impl.DefaultCachingImpl
import flex.network.cache.model.CacheResult
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.network.cache.parsing.CacheMode
import flex.network.cache.parsing.DefaultNetworkMetaDataExtractor
import kotlinx.serialization.json.Json
import java.io.File
import java.io.InputStream

internal class DiskCaching(
    provider: AppStateValuesProvider,
    clearableRoot: File,
    permanentRoot: File,
    reporter: CachingReporter,
    currentTime: () -> Long,
    json: Json
) : NetworkCaching {

    /**
     * Property initializers run in declaration order, so these directory fields must stay above
     * the repositories built from them.
     */
    private val clearableDirectory = clearableRoot.prepareClearableDirectory()

    private val permanentDirectory = permanentRoot.preparePermanentDirectory()

    /**
     * Match fields are kept apart from the clearable directory that holds documents, metadata and
     * part ids.
     */
    private val matchFieldsRepository = permanentDirectory.makeMatchFieldsRepository()

    private val dataDecodingRepository = clearableDirectory.prepareClearableDocumentDirectory()
        .makeDocumentRepository()

    private val metaDataRepository = clearableDirectory.makeMetaRepository()

    private val partIdsRepository = clearableDirectory.makePartIdsRepository()

    /**
     * The same currentTime clock feeds both the metadata extractor and the implementation.
     */
    private val impl =
        DefaultCachingImpl(
            matchFieldsRepository,
            metaDataRepository,
            dataDecodingRepository,
            provider,
            DefaultNetworkMetaDataExtractor(
                CacheMode.DISK,
                currentTime
            ),
            reporter,
            currentTime,
            partIdsRepository,
            json,
        )

    override fun delete(networkDataModel: RequestNetworkDataModel) =
        impl.delete(networkDataModel)

    override fun invalidate() =
        impl.invalidate()

    override fun <T : Any> load(model: RequestNetworkDataModel, block: (input: InputStream) -> T?): CacheResult<T>? =
        impl.load(model, block)

    /**
     * This is not part of NetworkCaching, so callers need a DiskCaching reference to reach it.
     */
    fun <T : Any> loadExtended(networkDataModel: RequestNetworkDataModel, decode: (InputStream) -> T?) =
        impl.loadExtended(networkDataModel, decode)

    /**
     * The overwrite flag and decode block are handed on unchanged, and the implementation decides
     * whether to store.
     */
    override fun <R : Any, F> save(
        model: RequestResponseNetworkDataModel,
        overwrite: Boolean,
        stream: InputStream,
        block: (stream: InputStream) -> Decoded<R, F>
    ): Decoded<R, F> =
        impl.save(model, overwrite, stream, block)
}

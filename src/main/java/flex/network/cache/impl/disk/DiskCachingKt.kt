/*
 * Extension factories on File that lay out the disk cache. Directory helpers create named
 * subdirectories. Match fields, metadata and part ids are each kept as one JSON file through a
 * serializable typed storage. The document repository stores each response body in its own file,
 * named from the caching key within a length budget. Clearing that repository deletes its whole
 * directory and logs a SecurityException instead of throwing it.
 */
@file:JvmName("DiskCachingKt")

package flex.network.cache.impl.disk

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import flex.health.ErrorTypes
import flex.logger.FlexLogEntry
import flex.logger.FlexLogLevel
import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.logger.internal.plus
import flex.logger.internal.toOrNull
import flex.network.cache.impl.disk.storages.DiskDataStorage
import flex.network.cache.impl.disk.storages.SerializableTypedStorage
import flex.network.cache.model.CachingKey
import flex.network.cache.parsing.MatchFields
import flex.network.cache.repository.MatchFieldsRepository
import flex.network.cache.repository.MatchFieldsStorageRepository
import flex.network.cache.repository.MetaData
import flex.network.cache.repository.MetaDataRepository
import flex.network.cache.repository.MetaDataStorageRepository
import flex.network.cache.repository.PartIdsStorageRepository
import flex.network.cache.utils.makeFileCacheKey
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import java.io.File

/**
 * Worked budget: 200 minus 9 for "document_" minus 5 for ".json" leaves 186 characters for the
 * key, so a full file name stays within 200.
 */
internal fun File.makeDocumentRepository(): DefaultRawDataDecodingRepository {
    val logger = FlexLogger(logTags("DiskCaching"))
    val fileCacheRepository = RawDataStorageRepository(
        storageFactory = { cacheKey ->
            // The hashed key gets the file name limit minus the prefix and suffix
            DiskDataStorage(File(this, "document_${makeFileCacheKey(cacheKey, FILENAME_MAX_LENGTH - DOCUMENT_FILE_PREFIX.length - DOCUMENT_FILE_SUFFIX.length, logger)}.json"))
        },
        clearImpl = {
            // Deletes the directory with all nested files at once
            try {
                // This returns false rather than throwing when some file can't be removed, so only
                // a SecurityException reaches the catch.
                deleteRecursively()
            } catch (exception: SecurityException) {
                // The error type, message, exception and directory path go into the log entry, so
                // a failed clear can be traced to its location.
                val errorType = ErrorTypes.CACHE_DISK_CLEAR_FAILED.type
                val context = logContext(
                    toOrNull("description", exception.message),
                    "cause" to exception,
                    DIRECTORY to path,
                )
                logger.error("Failed to clear all cache files", errorType, context)
            }
        },
        logger = logger
    )

    return DefaultRawDataDecodingRepository(fileCacheRepository)
}

/**
 * The map is keyed by String, unlike the metadata and part id maps, which are keyed by CachingKey.
 */
internal fun File.makeMatchFieldsRepository(): MatchFieldsRepository =
    MatchFieldsStorageRepository(
        typedStorage = makeSerializableFileStorage(
            MATCH_FIELDS_FILE_NAME,
            MapSerializer(String.serializer(), MatchFields.serializer())
        ),
    )

internal fun File.makeMetaRepository(): MetaDataRepository =
    MetaDataStorageRepository(
        typedStorage = makeSerializableFileStorage(
            METADATA_FILE_NAME,
            MapSerializer(CachingKey.serializer(), MetaData.serializer())
        ),
    )

/**
 * Each CachingKey maps to a list of CachingKeys, all kept in one JSON file.
 */
internal fun File.makePartIdsRepository(): PartIdsStorageRepository =
    PartIdsStorageRepository(
        typedStorage = makeSerializableFileStorage(
            PART_ID_FILE_NAME,
            MapSerializer(CachingKey.serializer(), ListSerializer(CachingKey.serializer()))
        ),
    )

/**
 * Every typed storage uses the default Json configuration, not the Json instance passed to
 * DiskCaching, and writes one file inside the receiver directory.
 */
private fun <T> File.makeSerializableFileStorage(fileName: String, serializer: KSerializer<T>): SerializableTypedStorage<T> {
    val dataStorage = DiskDataStorage(
        file = File(this, fileName)
    )
    return SerializableTypedStorage(
        serializer = serializer,
        json = Json,
        dataStorage = dataStorage
    )
}

/**
 * The child directory is returned whether mkdirs created it, found it already present, or failed.
 */
internal fun File.prepareClearableDirectory() =
    File(this, CLEARABLE_DIRECTORY_NAME).also(File::mkdirs)

internal fun File.prepareClearableDocumentDirectory() =
    File(this, CLEARABLE_DOCUMENT_DIRECTORY_NAME).also(File::mkdirs)

internal fun File.preparePermanentDirectory() =
    File(this, PERMANENT_DIRECTORY_NAME).also(File::mkdirs)

/**
 * This has the same value as PERMANENT_DIRECTORY_NAME, so the two directories differ only by the
 * root each is resolved against.
 */
private const val CLEARABLE_DIRECTORY_NAME = "Document"

private const val PERMANENT_DIRECTORY_NAME = "Document"

private const val CLEARABLE_DOCUMENT_DIRECTORY_NAME = "Documents"

/**
 * Its length of 9 is subtracted from the file name limit.
 */
private const val DOCUMENT_FILE_PREFIX = "document_"

/**
 * Its length of 5 is subtracted from the file name limit.
 */
private const val DOCUMENT_FILE_SUFFIX = ".json"

private const val METADATA_FILE_NAME = "meta.json"

private const val MATCH_FIELDS_FILE_NAME = "matchfields.json"

private const val PART_ID_FILE_NAME = "part.json"

private const val DIRECTORY = "directory"

/**
 * This is the upper bound on a document file's full name, prefix and suffix included.
 */
@Suppress("MagicNumber")
private const val FILENAME_MAX_LENGTH = 200

/*
 * Keeps bytes in a file. Each save writes to a fresh uniquely named file next to the target and
 * hands it to CacheFileManager through updateCacheFile, while load and clear go straight to that
 * manager.
 */
package flex.network.cache.impl.disk.storages

import flex.network.cache.impl.disk.CacheFileManager
import flex.network.cache.utils.CachePathNotUpdatedException
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.UUID

internal class DiskDataStorage constructor(
        private val file: File
) : DataStorage {

    private val cacheManager = CacheFileManager(file)
    /**
     * This is the target itself if it is a directory, otherwise its parent. When there is no
     * parent it is null, so File(dirPath, name) resolves against the working directory.
     */
    private val dirPath = extractDirectoryPath(file)

    private fun extractDirectoryPath(file: File): String? {
        return when {
            file.isDirectory -> file.absolutePath
            else -> file.parentFile?.absolutePath
        }
    }

    override fun clear() {
        cacheManager.clearCacheFile()
    }

    override fun load(): InputStream? {
        return cacheManager.loadCacheFile()
    }

    override fun save(byteArray: ByteArray) {
        val newCacheFile = createCacheStorage()
        newCacheFile.writeBytes(byteArray)

        try {
            cacheManager.updateCacheFile(newCacheFile)
        } catch (e: CachePathNotUpdatedException) {
            // If the manager rejects the new file, the file is deleted so no copy is left behind.
            // A failed delete becomes an IOException that wraps the cause; otherwise the original
            // exception is rethrown.
            if (newCacheFile.exists() && newCacheFile.delete().not()) {
                throw IOException("Failed to delete new cache file that could not be saved", e)
            }
            throw e
        }
    }

    private fun createCacheStorage(): File {
        return File(dirPath, createTemporaryFileName()).also {
            it.createNewFile()
        }
    }

    /**
     * For data.json the name is flex_copy_file_<uuid>_data.json, and a target with no extension
     * gets .txt.
     */
    private fun createTemporaryFileName() = buildString {
        val fileExtension = file.extension.let { if (it.isEmpty()) null else it }
        append(TEMP_FILE_PREFIX)
        append("_")
        append(UUID.randomUUID())
        append("_")
        append(file.nameWithoutExtension)
        append(fileExtension?.let { ".$it" } ?: CACHE_FILE_EXTENSION)
    }

    private companion object {
        private const val TEMP_FILE_PREFIX = "flex_copy_file"
        private const val CACHE_FILE_EXTENSION = ".txt"
    }
}

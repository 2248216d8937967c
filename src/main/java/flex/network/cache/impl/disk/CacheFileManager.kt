package flex.network.cache.impl.disk

import flex.network.cache.utils.CachePathNotUpdatedException
import java.io.File
import java.io.InputStream

/** The file a cached value is kept in: replaced whole by a file written beside it. */
internal class CacheFileManager(private val file: File) {
    init {
        file.parentFile?.mkdirs()
    }

    fun loadCacheFile(): InputStream? = file.takeIf { it.isFile }?.inputStream()

    fun updateCacheFile(newFile: File) {
        if (!newFile.renameTo(file)) throw CachePathNotUpdatedException("Could not move ${newFile.path} to ${file.path}")
    }

    fun clearCacheFile() {
        file.delete()
    }
}

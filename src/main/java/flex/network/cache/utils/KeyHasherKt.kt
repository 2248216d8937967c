/*
 * Turns a caching key into a file name: the key's characters, minus reserved ones, cut to fit and
 * followed by its MD5 hash.
 */
package flex.network.cache.utils

import flex.logger.FlexLogger
import flex.network.cache.model.CachingKey

private const val RESERVED_CHARS = "|\\?*<\":>+[]/'"

internal fun makeFileCacheKey(cachingKey: CachingKey, maxLength: Int, logger: FlexLogger): String {
    // If hashing fails the hash is empty, and the name is only the filtered key.
    val hash = md5(cachingKey.value, logger) ?: ""
    val fileNameBuilder = StringBuilder()
    cachingKey.value.forEach { char ->
        if (char !in RESERVED_CHARS) {
            fileNameBuilder.append(char)
        }
    }

    // Example: maxLength 40 with a 32-character hash leaves 8 characters, so "a/b?cdefghijk"
    // becomes "abcdefgh" plus the hash.
    val remainingCharacters = maxLength - hash.length
    val fileNamePrefix = if (fileNameBuilder.length > remainingCharacters) {
        fileNameBuilder.substring(0, remainingCharacters)
    } else {
        fileNameBuilder.toString()
    }

    return fileNamePrefix + hash
}

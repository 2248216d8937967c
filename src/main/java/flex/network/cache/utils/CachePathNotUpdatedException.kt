/*
 * A Throwable that carries a message and an optional exception as its cause.
 */
package flex.network.cache.utils

internal class CachePathNotUpdatedException(message: String, cause: java.lang.Exception? = null): Throwable(message, cause)

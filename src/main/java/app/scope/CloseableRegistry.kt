/*
 * Keeps AutoCloseable objects in a set guarded by lock. Once the volatile closed flag is set, it
 * closes new objects at once instead of storing them. closeQuietly does nothing for null and
 * rethrows any close failure wrapped in a RuntimeException.
 */
package app.scope

class CloseableRegistry {
    val lock = Any()

    @Volatile
    var closed = false

    val tags = mutableMapOf<String, Any>()
    val closeables = mutableSetOf<AutoCloseable>()

    fun addCloseable(closeable: AutoCloseable) {
        // Once closed, new closeables are closed right away instead of being kept
        if (closed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) {
            closeables.add(closeable)
        }
    }

    companion object {
        fun closeQuietly(closeable: AutoCloseable?) {
            try {
                closeable?.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}

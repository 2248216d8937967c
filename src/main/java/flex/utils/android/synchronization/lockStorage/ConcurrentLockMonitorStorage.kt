/*
 * Lazily creates one read-write lock per key and returns that same lock on every later request.
 */
package flex.utils.android.synchronization.lockStorage

import flex.utils.kotlin.synchronization.LockMonitorProvider
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

internal class ConcurrentLockMonitorStorage : LockMonitorProvider {
    private val storage = ConcurrentHashMap<String, ReentrantReadWriteLock>()

    override fun provide(key: String): ReentrantReadWriteLock {
        // computeIfAbsent runs the factory atomically, so racing callers for a new key receive one
        // lock.
        return storage.computeIfAbsent(key) { ReentrantReadWriteLock() }
    }
}

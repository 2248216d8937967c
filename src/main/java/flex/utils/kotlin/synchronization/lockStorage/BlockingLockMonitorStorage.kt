/*
 * Hands out one ReentrantReadWriteLock per key, created on first request and never removed from
 * the map here.
 */
package flex.utils.kotlin.synchronization.lockStorage

import flex.utils.kotlin.synchronization.LockMonitorProvider
import java.util.concurrent.locks.ReentrantReadWriteLock

class BlockingLockMonitorStorage : LockMonitorProvider {
    override fun provide(key: String): ReentrantReadWriteLock {
        val lock = synchronized(storage) { storage[key] }
        return if (lock != null) {
            lock
        } else {
            synchronized(storage) {
                // Rechecks, since another thread may have stored this key's lock between the two
                // synchronized blocks; without this, two callers could get different locks.
                return storage[key] ?: run {
                    ReentrantReadWriteLock().apply {
                        storage[key] = this
                    }
                }
            }
        }
    }

    private val storage = mutableMapOf<String, ReentrantReadWriteLock>()

}

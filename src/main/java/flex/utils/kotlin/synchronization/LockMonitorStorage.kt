/*
 * Exposes one lazily created shared instance whose provide calls all go to a single
 * BlockingLockMonitorStorage, so callers using instance get the same lock for equal keys.
 */
package flex.utils.kotlin.synchronization

import flex.utils.kotlin.synchronization.lockStorage.BlockingLockMonitorStorage
import java.util.concurrent.locks.ReentrantReadWriteLock

class LockMonitorStorage : LockMonitorProvider {
    companion object {
        val instance: LockMonitorStorage by lazy {
            LockMonitorStorage()
        }
    }

    private val storage = BlockingLockMonitorStorage()

    override fun provide(key: String): ReentrantReadWriteLock {
        return storage.provide(key)
    }
}

/*
 * Maps string keys to shared read-write locks, delegating each lookup to a concurrent store so
 * callers naming the same key get the same lock object.
 */
package flex.utils.android.synchronization

import flex.utils.android.synchronization.lockStorage.ConcurrentLockMonitorStorage
import flex.utils.kotlin.synchronization.LockMonitorProvider
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Front-end interface for the key-value bucket of keys mapping to locks.
 */
public class LockMonitorStorage : LockMonitorProvider {
    public companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first reads still get one instance.
         */
        public val instance: LockMonitorStorage by lazy {
            LockMonitorStorage()
        }
    }

    private val storage: LockMonitorProvider = ConcurrentLockMonitorStorage()

    override fun provide(key: String): ReentrantReadWriteLock {
        return storage.provide(key)
    }
}

/*
 * Contract for handing out a read-write lock tied to a string key.
 */
package flex.utils.kotlin.synchronization

import java.util.concurrent.locks.ReentrantReadWriteLock

interface LockMonitorProvider {
    fun provide(key: String) : ReentrantReadWriteLock
}

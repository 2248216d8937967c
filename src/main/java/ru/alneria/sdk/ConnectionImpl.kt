/*
 * One subscriber. Each value is handed to the executor, and the canceled flag is read inside the
 * task, so values queued before close are dropped.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

internal class ConnectionImpl<T>(private val channel: ChannelImpl<T>, private val executor: Executor, private val callback: (T) -> Unit): AutoCloseable {
    private val canceled = AtomicBoolean(false)

    fun addValue(value: T) {
        executor.execute {
            if (!canceled.get()) {
                callback(value)
            }
        }
    }

    override fun close() {
        // Set first, so queued tasks stop even while disconnect waits for the channel lock.
        canceled.set(true)
        channel.disconnect(this)
    }
}

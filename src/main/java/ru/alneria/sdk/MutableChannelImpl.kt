/*
 * Sends each value to every connection registered at the time of send, and stores nothing, so a
 * subscriber that connects later misses earlier values. The connection list is guarded by the
 * instance lock, while each delivery runs on the connection's own executor.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MutableChannelImpl<T> : MutableChannel<T> {

    private val connections = mutableListOf<MutableConnection<T>>()

    @Synchronized
    fun disconnect(connection: MutableConnection<T>) {
        connections.remove(connection)
    }

    @Synchronized
    override fun send(value: T) {
        connections.forEach {
            it.addValue(value)
        }
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        // The returned connection removes itself from the list through disconnect when it is
        // closed.
        return MutableConnection(this, executor, callback).also { connections.add(it) }
    }
}

/*
 * Keeps the subscriber list for a stream fed from native code. addValue fans each value out to
 * every connection, the first connect attaches the native side and the last disconnect detaches
 * it, and finalization releases the native handle. All list access is synchronized on the channel,
 * so a push and a subscribe cannot interleave.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal open class ChannelImpl<T>: Channel<T> {
    private val nativePtr: Long
    private val connections = ArrayList<ConnectionImpl<T>>(0)

    constructor(nativePtr: Long) : super() {
        this.nativePtr = nativePtr
    }

    @Synchronized
    open fun addValue(value: T) {
        for (connection in connections) {
            connection.addValue(value)
        }
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        val connection = ConnectionImpl<T>(this, executor, callback)
        connections.add(connection)
        // The size is checked after adding, so a count of 1 marks the step from no subscribers to
        // one.
        val isFirstConnection = connections.size == 1
        if (isFirstConnection) {
            connectNative()
        }
        return connection
    }

    @Synchronized
    fun disconnect(connection: ConnectionImpl<T>) {
        // Unknown or already removed connections return early, so closing twice never calls
        // disconnectNative a second time.
        if (!connections.remove(connection)) {
            return
        }

        if (connections.isEmpty()) {
            disconnectNative()
        }
    }

    open fun finalize() {
        ChannelImpl.dispose(nativePtr)
    }

    @Synchronized
    fun isConnected(): Boolean {
        return !connections.isEmpty()
    }

    private external fun connectNative()

    private external fun disconnectNative()

    companion object {
        @JvmStatic
        external fun dispose(nativePtr: Long)
    }
}

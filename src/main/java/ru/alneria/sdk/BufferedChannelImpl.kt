/*
 * Caches the last value pushed into the native-backed channel and replays it to a subscriber that
 * joins while others are connected. Reads use that cache while connected and ask native code
 * otherwise.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class BufferedChannelImpl<T> : ChannelImpl<T>, BufferedChannel<T> {
    private var _value: T? = null

    constructor(nativePtr: Long) : super(nativePtr) {}

    @Synchronized
    override fun addValue(value: T) {
        _value = value
        super.addValue(value)
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        val initiallyConnected = isConnected()
        val connection = super<ChannelImpl>.connect(executor, callback)
        // Replay happens only if a connection existed before this one, and callback runs on the
        // calling thread, not on executor.
        if (initiallyConnected && _value != null) {
            callback(_value as T)
        }
        return connection
    }

    override val value: T
        @Synchronized get() = when {
            isConnected() -> _value as T
            else -> getValueNative() as T
        }

    private external fun getValueNative(): Any?
}

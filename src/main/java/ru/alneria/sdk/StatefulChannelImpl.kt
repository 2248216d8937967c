/*
 * Channel that remembers the last value passed through addValue and hands it to late subscribers.
 * Reads fall back to native code when the cache is unused or empty.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class StatefulChannelImpl<T>(nativePtr: Long) : StatefulChannel<T>, ChannelImpl<T>(nativePtr) {
    private var _value : T? = null

    @Synchronized
    override fun addValue(value: T) {
        _value = value
        super.addValue(value)
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        // Checked before connecting, so a new subscriber gets the current value immediately, on
        // the calling thread rather than the executor, only if the channel already had a
        // connection.
        val needDeliverValue = isConnected()
        val closable = super<ChannelImpl>.connect(executor, callback)
        if (needDeliverValue){
            callback(value)
        }
        return closable
    }

    override val value: T
        @Synchronized
        get() {
            // The cache is trusted only while connected; otherwise, or before any value arrives,
            // the value is fetched natively.
            return _value.takeIf { isConnected() } ?: getValueNative()
        }

    private external fun getValueNative(): T
}

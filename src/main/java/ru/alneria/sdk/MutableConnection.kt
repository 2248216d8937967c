/*
 * A single subscription to MutableChannelImpl that posts each value to its executor. Deliveries
 * already posted still run after close.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MutableConnection<T>(
    private val channel: MutableChannelImpl<T>,
    private val executor: Executor,
    private val callback: (T) -> Unit,
) : AutoCloseable {
    fun addValue(value: T) {
        executor.execute { callback(value) }
    }

    override fun close() {
        channel.disconnect(this)
    }
}

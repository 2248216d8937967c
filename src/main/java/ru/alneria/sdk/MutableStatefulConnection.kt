/*
 * A single subscription to MutableStatefulChannelImpl that posts each value to its executor and
 * removes itself from the channel on close.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MutableStatefulConnection<T>(
    private val channel: MutableStatefulChannelImpl<T>,
    private val executor: Executor,
    private val callback: (T) -> Unit
) : AutoCloseable{

    fun addValue(value: T) {
        executor.execute { callback(value) }
    }

    override fun close() {
        channel.disconnect(this)
    }

}

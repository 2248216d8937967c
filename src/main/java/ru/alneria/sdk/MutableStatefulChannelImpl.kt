/*
 * Holds a current value and pushes each change to every connected subscriber on that subscriber's
 * executor. A new subscriber receives the current value as soon as it connects. Reads, writes,
 * connect and disconnect all share the instance lock.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MutableStatefulChannelImpl<T>(initialValue: T) : MutableStatefulChannel<T> {

    @get:Synchronized
    @set:Synchronized
    override var value: T = initialValue
        set(newValue) {
            // A value equal to the current one, by equals, sends nothing; assigning 5 twice
            // notifies only once.
            if (field == newValue) return
            field = newValue
            connections.forEach {
                it.addValue(newValue)
            }
        }

    private val connections = mutableListOf<MutableStatefulConnection<T>>()

    @Synchronized
    fun disconnect(connection: MutableStatefulConnection<T>) {
        connections.remove(connection)
    }

    @Synchronized
    override fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable {
        return MutableStatefulConnection(this, executor, callback)
            .also {
                connections.add(it)
                // Done under the same lock as connect, so no assignment can run between
                // registering the connection and sending it the current value.
                it.addValue(value)
            }
    }
}

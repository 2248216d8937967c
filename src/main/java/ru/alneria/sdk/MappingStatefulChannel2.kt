/*
 * Combines two stateful channels into one. An update from either source is paired with the other
 * source's value as read at delivery time. Closing the returned handle closes both source
 * connections.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MappingStatefulChannel2<T1, T2, R>(
    val source1: StatefulChannel<T1>,
    val source2: StatefulChannel<T2>,
    val transform: (T1, T2) -> R,
) : StatefulChannel<R> {
    override fun connect(executor: Executor, callback: (R) -> Unit): AutoCloseable {
        // A source that sends its current value on connect, as MutableStatefulChannelImpl does,
        // produces two initial callbacks here, one from each source.
        val connection1 = source1.connect(executor) {
            callback(transform(it, source2.value))
        }

        val connection2 = source2.connect(executor) {
            callback(transform(source1.value, it))
        }

        return AutoCloseable {
            connection1.close()
            connection2.close()
        }
    }

    override val value: R
        get() = transform(source1.value, source2.value)
}

/*
 * Adapts a Channel by applying transform to each value the source delivers, on the executor given
 * to connect; the returned handle is the source's connection.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MappingChannel<T, R>(
    val source: Channel<T>,
    val transform: (T) -> R,
) : Channel<R> {
    override fun connect(executor: Executor, callback: (R) -> Unit): AutoCloseable {
        return source.connect(executor, callback = { value ->
            callback(transform(value))
        })
    }
}

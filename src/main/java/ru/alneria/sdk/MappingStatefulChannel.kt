/*
 * Stateful mapping: transform runs for each delivered value and again on every read of value, so
 * no mapped result is cached.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class MappingStatefulChannel<T, R>(
    val source: StatefulChannel<T>,
    val transform: (T) -> R,
) : StatefulChannel<R> {

    override fun connect(executor: Executor, callback: (R) -> Unit): AutoCloseable {
        return source.connect(executor) { callback(transform(it)) }
    }

    override val value: R
        get() = transform(source.value)

}

/*
 * Declares subscription to a stream of values; the one-argument connect delegates to the
 * process-wide default executor.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

interface Channel<T> {
    fun connect(callback: (T) -> Unit): AutoCloseable {
        return connect(getDefaultExecutor(), callback)
    }

    fun connect(executor: Executor, callback: (T) -> Unit): AutoCloseable
}

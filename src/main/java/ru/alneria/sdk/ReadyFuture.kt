/*
 * A Future created already holding its value: onComplete schedules resultCallback on the executor
 * and never calls errorCallback, while close() cancels delivery.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

internal class ReadyFuture<T> constructor(private val value: T): Future<T> {
    private val canceled = AtomicBoolean(false)

    override fun close() {
        canceled.set(true)
    }

    override fun onComplete(executor: Executor, resultCallback: (T) -> Unit, errorCallback: (Exception) -> Unit) {
        if (canceled.get()){
            return;
        }
        executor.execute {
            // Checked again inside the task, so close() called after scheduling but before it runs
            // still suppresses the callback.
            if (canceled.get()){
                return@execute
            }
            resultCallback(value)
        }
    }
}

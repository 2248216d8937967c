/*
 * A future that has already failed. onComplete only ever schedules errorCallback with the stored
 * exception, and close sets a flag that suppresses callbacks that have not run yet.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

internal class ErrorFuture<T> : Future<T> {
    private val error: Exception

    private var canceled = AtomicBoolean(false)

    constructor(error: Exception) : super() {
        this.error = error
    }

    private constructor(nativeExceptionMessage: String) : this(NativeException(nativeExceptionMessage)) {
    }

    override fun close() {
        canceled.set(true)
    }

    override fun onComplete(executor: Executor, resultCallback: (T) -> Unit, errorCallback: (Exception) -> Unit) {
        if (canceled.get()) {
            return
        }

        executor.execute {
            // Checked again inside the task, so a close between scheduling and execution still
            // drops the callback.
            if (canceled.get()) {
                return@execute
            }

            errorCallback(error)
        }
    }
}

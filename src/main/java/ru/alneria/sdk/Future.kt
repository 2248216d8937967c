package ru.alneria.sdk

import java.util.concurrent.Executor

/**
 * Interface for handling cancellable asynchronous operations with callbacks from Native.
 */
interface Future<T>: AutoCloseable {
    /**
     * Adds a callback to be invoked when the result is available or an error occurs.
     * The callback is executed on the default executor.
     *
     * @param resultCallback Invoked when result is available, receiving T as a parameter
     * @param errorCallback Invoked when operation fails, receiving Exception as a parameter
     */
    fun onComplete(
        resultCallback: (result: T) -> Unit,
        errorCallback: (error: Exception) -> Unit
    ) {
        // Relies on the global executor; this throws if setDefaultExecutor was never called.
        onComplete(getDefaultExecutor(), resultCallback, errorCallback)
    }

    /**
     * Adds a callback to be invoked when the result is available or an error occurs.
     *
     * @param executor The executor to run the callbacks on
     * @param resultCallback Invoked when result is available, receiving T as a parameter
     * @param errorCallback Invoked when operation fails, receiving Exception as a parameter
     */
    fun onComplete(
        executor: Executor,
        resultCallback: (result: T) -> Unit,
        errorCallback: (error: Exception) -> Unit,
    )

    /**
     * Adds a callback to be invoked when the operation completes with a result.
     * The callback is executed on the default executor.
     *
     * @param callback Function that will be invoked with the result T
     */
    fun onResult(callback: (result: T) -> Unit) {
        // The error callback is empty, so failures are silently dropped here.
        onComplete(getDefaultExecutor(), callback) {}
    }

    /**
     * Adds a callback to be invoked when the operation completes with a result.
     *
     * @param executor The executor to run the callback on
     * @param callback Function that will be invoked with the result T
     */
    fun onResult(executor: Executor, callback: (result: T) -> Unit) {
        // Failures are silently dropped; only a result reaches callback.
        onComplete(executor, callback) {}
    }

    /**
     * Adds a callback to be invoked when an error occurs.
     * The callback is executed on the default executor.
     *
     * @param callback Function that will be invoked with the Exception
     */
    fun onError(callback: (error: Exception) -> Unit) {
        // Results are discarded; only an error reaches callback.
        onComplete(getDefaultExecutor(), {}, callback)
    }

    /**
     * Adds a callback to be invoked when an error occurs.
     *
     * @param executor The executor to run the callback on
     * @param callback Function that will be invoked with the Exception
     */
    fun onError(executor: Executor, callback: (error: Exception) -> Unit) {
        onComplete(executor, {}, callback)
    }
}

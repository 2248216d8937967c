/*
 * Holds the outcome of an asynchronous operation tied to a native handle, tracked by a status that
 * starts as RUNNING and moves to READY, ERROR or CANCELED. setValue and setError record the
 * outcome, release the native handle and post each queued listener to its own executor. onComplete
 * queues a listener while running, or posts the stored outcome at once. Every state change holds
 * the instance lock, and each posted callback takes the lock again and skips delivery if close has
 * canceled the future in the meantime.
 */
package ru.alneria.sdk

import java.util.concurrent.Executor

internal class FutureImpl<T>(private val nativePtr: Long) : Future<T> {

    private var _value: T? = null
    private var error: Exception? = null

    private val listeners = mutableListOf<FutureListener<T>>()

    private var status: Status = Status.RUNNING

    /**
     * Releases the native handle through the JNI dispose function, passing the pointer given at
     * construction.
     */
    private fun disposeNative() = dispose(nativePtr)

    companion object {
        @JvmStatic
        external fun dispose(nativePtr: Long)
    }

    @Synchronized
    private fun setNativeException(message: String) {
        setError(NativeException(message))
    }

    @Synchronized
    override fun close() {
        // The native handle is released only while running, because setValue and setError already
        // released it when the outcome arrived.
        if (status == Status.RUNNING) {
            disposeNative()
        }
        error = null
        _value = null
        // CANCELED turns later setValue and setError calls into no-ops and stops callbacks that
        // were posted but have not run yet.
        status = Status.CANCELED
    }

    @Synchronized
    fun setError(error: Exception) {
        // After close the outcome is dropped, and the native handle is not disposed a second time.
        if (status == Status.CANCELED) {
            return
        }
        disposeNative()
        this.error = error
        status = Status.ERROR
        listeners.forEach { listener ->
            listener.executor.execute {
                // Reading the status and the error under the lock keeps close from clearing the
                // error between the check and the callback.
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        // The non-null assertion holds because error is only cleared by close,
                        // which also sets CANCELED and so skips this branch.
                        listener.errorCallback(this.error!!)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    fun setValue(value: T) {
        if (status == Status.CANCELED) {
            return
        }
        disposeNative()
        _value = value
        status = Status.READY
        listeners.forEach { listener ->
            listener.executor.execute {
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        // The cast is unchecked because T may be nullable, so a stored null cannot
                        // be told apart from an unset value.
                        listener.resultCallback(_value as T)
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Synchronized
    override fun onComplete(executor: Executor, resultCallback: (T) -> Unit, errorCallback: (Exception) -> Unit) {
        // For example, a listener added after setValue(42) never enters the list: it is posted at
        // once and receives 42.
        when (status) {
            Status.READY -> executor.execute {
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        resultCallback(_value as T)
                    }
                }
            }
            Status.ERROR -> executor.execute {
                synchronized(this) {
                    if (status != Status.CANCELED) {
                        errorCallback(error!!)
                    }
                }
            }
            // The listener is kept until setValue or setError posts it.
            Status.RUNNING -> listeners.add(FutureListener(executor, resultCallback, errorCallback))
            // A canceled future never calls either callback.
            Status.CANCELED -> Unit
        }
    }

    enum class Status {
        RUNNING,
        READY,
        ERROR,
        CANCELED,
    }
}

/*
 * Lets a coroutine suspend until the Future completes, resuming with its value or exception
 * through callbacks run on DirectExecutor. Cancelling the coroutine closes the future.
 */
@file:JvmName("FutureKt")

package ru.alneria.sdk

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

public suspend fun <T> Future<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        onComplete(DirectExecutor, resultCallback = { continuation.resume(it) }, errorCallback = { continuation.resumeWithException(it) })

        // close releases the native handle and stops any callback that is still pending.
        continuation.invokeOnCancellation { close() }
    }
}

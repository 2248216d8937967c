/*
 * Wraps a message in a private runtime exception prefixed "Timeout error: ", reachable only
 * through timeoutError.
 */
package jason.statham.interpreter.error

private class TimeoutError(
    message: String
) : RuntimeException("Timeout error: $message")

internal fun timeoutError(message: String): Throwable = TimeoutError(message)

/*
 * Wraps a message in a private runtime exception prefixed "Argument error: ", reachable only
 * through argumentError.
 */
package jason.statham.interpreter.error

private class ArgumentError(
    message: String
) : RuntimeException("Argument error: $message")

internal fun argumentError(message: String): Throwable = ArgumentError(message)

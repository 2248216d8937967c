/*
 * Wraps a message in a private runtime exception prefixed "State error: ", reachable only through
 * stateError.
 */
package jason.statham.interpreter.error

private class StateError(
    message: String
) : RuntimeException("State error: $message")

internal fun stateError(message: String): Throwable = StateError(message)

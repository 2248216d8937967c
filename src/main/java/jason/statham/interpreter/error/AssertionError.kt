/*
 * Wraps a message in a private runtime exception prefixed "Assertion error: ", reachable only
 * through assertionError.
 */
package jason.statham.interpreter.error

private class AssertionError(
    message: String
) : RuntimeException("Assertion error: $message")

internal fun assertionError(message: String): Throwable = AssertionError(message)

/*
 * Builds a private runtime exception that keeps the given message unprefixed and carries the
 * underlying cause.
 */
package jason.statham.interpreter.error

private class EvaluateError(
    message: String,
    cause: Throwable
) : RuntimeException(message, cause)

internal fun evaluateError(message: String, cause: Throwable): Throwable = EvaluateError(message, cause)

/*
 * Wraps a message in a private runtime exception prefixed "Syntax error: ", reachable only through
 * syntaxError.
 */
package jason.statham.interpreter.error

private class SyntaxError(
    message: String
) : RuntimeException("Syntax error: $message")

internal fun syntaxError(message: String): Throwable = SyntaxError(message)

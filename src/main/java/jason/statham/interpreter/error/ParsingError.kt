/*
 * Wraps a message in a private runtime exception prefixed "Parsing error: ", reachable only
 * through parsingError.
 */
package jason.statham.interpreter.error

private class ParsingError(
    message: String
) : RuntimeException("Parsing error: $message")

internal fun parsingError(message: String): Throwable = ParsingError(message)

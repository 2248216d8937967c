/*
 * Unchecked runtime exception carrying a message, so callers need not declare it.
 */
package jason.statham

class TerminatedException(
    message: String,
) : RuntimeException(message)

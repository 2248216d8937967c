/*
 * Exception raised when a script value cannot be written as JSON.
 */
package jason.statham.utils

internal class JsonFormatException(
  message: String
) : RuntimeException(message)

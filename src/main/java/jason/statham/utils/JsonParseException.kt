/*
 * Exception raised when JSON text cannot be read into script values.
 */
package jason.statham.utils

internal class JsonParseException(
  message: String
) : RuntimeException(message)

/*
 * Renders a value as text: a Char becomes itself, and anything else goes through
 * ConvertFunctions.toJson.
 */
package jason.statham.utils

import jason.statham.interpreter.function.impl.ConvertFunctions

fun Any?.stringify(value: Any? = this): String {
  return when (value) {
    is Char -> value.toString()
    else -> ConvertFunctions.toJson(value)
  }
}

/*
 * Converts script values between the interpreter's types: Boolean, Long, Double, String, list and
 * dict. Each function matches the input's type and yields null where no conversion applies,
 * including strings that do not parse. The trailing elvis then turns that null into an
 * argumentError naming the script function.
 */
package jason.statham.interpreter.function.impl

import jason.statham.interpreter.error.argumentError
import jason.statham.utils.formatJson
import jason.statham.utils.parseJson
import jason.statham.utils.stringify

object ConvertFunctions {

    /**
     * Only lowercase "true" and "false" parse from a string, so "True" fails; any nonzero number,
     * NaN included, is true.
     */
    fun toBool(value: Any?): Boolean = when (value) {
        is Boolean -> value
        is Long -> value != 0L
        is Double -> value != 0.0
        is String -> value.toBooleanStrictOrNull()
        else -> null
    } ?: throw argumentError("Function \"bool\" is not defined for ${value.stringify()}")

    /**
     * Doubles truncate toward zero, 2.9 to 2 and -2.9 to -2; strings are trimmed and must be whole
     * numbers, so " 42 " gives 42 and "4.2" fails.
     */
    fun toInt(value: Any?): Long = when (value) {
        is Long -> value
        is Double -> value.toLong()
        is Boolean -> if (value) 1L else 0L
        is String -> value.trim().toLongOrNull()
        else -> null
    } ?: throw argumentError("Function \"int\" is not defined for ${value.stringify()}")

    /**
     * Unlike int, a Boolean is rejected here.
     */
    fun toFloat(value: Any?): Double = when (value) {
        is Double -> value
        is Long -> value.toDouble()
        is String -> value.trim().toDoubleOrNull()
        else -> null
    } ?: throw argumentError("Function \"float\" is not defined for ${value.stringify()}")

    /**
     * A string stays as it is; any other value is written as JSON.
     */
    fun toString(value: Any?): String = value as? String ?: formatJson(value)

    /**
     * Unlike toString, a string also goes through formatJson.
     */
    fun toJson(value: Any?): String = formatJson(value)

    /**
     * A list is copied; a string is read as a JSON array.
     */
    fun toList(value: Any?): MutableList<Any?> = when (value) {
        is List<*> -> value.toMutableList()
        is String -> parseJson(value) as? MutableList<Any?>
        else -> null
    } ?: throw argumentError("Function \"list\" is not defined for ${value.stringify()}")

    /**
     * A dict is copied; a string is read as a JSON object.
     */
    @Suppress("UNCHECKED_CAST")
    fun toDict(value: Any?): MutableMap<String, Any?> = when (value) {
        is Map<*, *> -> LinkedHashMap(value as Map<String, Any?>)
        is String -> parseJson(value) as? MutableMap<String, Any?>
        else -> null
    } ?: throw argumentError("Function \"dict\" is not defined for ${value.stringify()}")
}

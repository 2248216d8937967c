/*
 * Implements the script's string functions. Three inline helpers check the argument types, String
 * for text and Long for positions, and throw argumentError naming the function on a mismatch. Only
 * then does the Kotlin or StringUtils operation run, and range also checks the bounds first.
 */
package jason.statham.interpreter.function.impl

import jason.statham.StringUtils
import jason.statham.interpreter.error.argumentError
import jason.statham.utils.stringify

object StringFunctions {

    private inline fun <T> string(name: String, value: Any?, block: (String) -> T): T =
        if (value is String) block(value) else throw argumentError("Function \"$name\" is not defined for ${value.stringify()}")

    private inline fun <T> strings(name: String, left: Any?, right: Any?, block: (String, String) -> T): T =
        if (left is String && right is String) block(left, right)
        else throw argumentError("Function \"$name\" is not defined for ${left.stringify()}, ${right.stringify()}")

    /**
     * Start is inclusive and end exclusive; both must lie within the string.
     */
    private inline fun range(name: String, value: Any?, start: Any?, end: Any?, block: (String, Long, Long) -> String): String {
        if (value !is String || start !is Long || end !is Long) {
            throw argumentError("Function \"$name\" is not defined for ${value.stringify()}, ${start.stringify()}, ${end.stringify()}")
        }
        // With "hello" (length 5), 1..3 and 0..5 pass and 2..2 is an allowed empty range, while
        // 3..1, -1..2 and 0..6 are rejected.
        if (start < 0L || end > value.length || start > end) {
            throw argumentError("Range $start..$end is out of string length ${value.length}")
        }
        return block(value, start, end)
    }

    /**
     * True for an empty string and for whitespace only.
     */
    fun blank(value: Any?): Boolean = string("blank", value) { it.isBlank() }

    /**
     * uppercase and lowercase use the invariant locale, so results do not depend on the device
     * language.
     */
    fun upper(value: Any?): String = string("upper", value) { it.uppercase() }

    fun lower(value: Any?): String = string("lower", value) { it.lowercase() }

    fun trim(value: Any?): String = string("trim", value) { it.trim() }

    fun trimstart(value: Any?): String = string("trimstart", value) { it.trimStart() }

    fun trimend(value: Any?): String = string("trimend", value) { it.trimEnd() }

    fun startswith(value: Any?, prefix: Any?): Boolean = strings("startswith", value, prefix) { a, b -> a.startsWith(b) }

    fun endswith(value: Any?, suffix: Any?): Boolean = strings("endswith", value, suffix) { a, b -> a.endsWith(b) }

    /**
     * Value and old are checked together, then new; every occurrence of old is replaced.
     */
    fun replace(value: Any?, old: Any?, new: Any?): String = strings("replace", value, old) { a, b ->
        string("replace", new) { a.replace(b, it) }
    }

    fun substring(value: Any?, start: Any?, end: Any?): String = range("substring", value, start, end, StringUtils::substring)

    fun remove(value: Any?, start: Any?, end: Any?): String = range("remove", value, start, end, StringUtils::removeRange)
}

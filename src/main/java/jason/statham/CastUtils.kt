/*
 * Downcasts from Any to the value types the interpreter uses. A value of the wrong type throws
 * ClassCastException here.
 */
package jason.statham

internal object CastUtils {
    fun boolean(from: Any): Boolean {
        return from as Boolean
    }
    fun float64(from: Any): Double {
        return from as Double
    }
    /**
     * A boxed Long is not narrowed, so it fails this cast.
     */
    fun int32(from: Any): Int {
        return from as Int
    }
    fun int64(from: Any): Long {
        return from as Long
    }
    /**
     * Only the List type is checked; a wrong element type fails later, when that element is read.
     */
    fun listOfAny(from: Any): List<Any> {
        @Suppress("UNCHECKED_CAST")
        return from as List<Any>
    }
    fun mapOfStringToAny(from: Any): Map<String, Any> {
        @Suppress("UNCHECKED_CAST")
        return from as Map<String, Any>
    }
    fun mapOfStringToInt64(from: Any): Map<String, Long> {
        return from as Map<String, Long>
    }
    fun string(from: Any): String {
        return from as String
    }
}

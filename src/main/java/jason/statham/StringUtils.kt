/*
 * Wraps Kotlin string search and slicing with Long positions, converting between Long and Int.
 */
package jason.statham

object StringUtils {

    /**
     * Yields -1 when what does not occur in where.
     */
    fun firstIndexOf(where: String, what: String): Long {
        return where.indexOf(what).toLong()
    }

    fun lastIndexOf(where: String, what: String): Long {
        return where.lastIndexOf(what).toLong()
    }

    /**
     * Start is inclusive and end exclusive, as in the standard library.
     */
    fun removeRange(from: String, start: Long, end: Long): String {
        return from.removeRange(start.toInt(), end.toInt())
    }

    fun substring(from: String, start: Long, end: Long): String {
        return from.substring(start.toInt(), end.toInt())
    }
}

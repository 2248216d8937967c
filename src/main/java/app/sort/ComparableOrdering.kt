/*
 * Orders comparables naturally in mode 0 and in reverse for any other mode by swapping the
 * operands. reversed() returns the shared opposite instance instead of a wrapper.
 */
package app.sort

internal class ComparableOrdering(val mode: Int) : Comparator<Comparable<Any?>> {

    companion object {
        val NATURAL: Comparator<Comparable<Any?>> = ComparableOrdering(0)
        val REVERSE: Comparator<Comparable<Any?>> = ComparableOrdering(1)
    }

    override fun compare(a: Comparable<Any?>, b: Comparable<Any?>): Int = when (mode) {
        0 -> a.compareTo(b)
        else -> b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any?>> = when (mode) {
        0 -> REVERSE
        else -> NATURAL
    }
}

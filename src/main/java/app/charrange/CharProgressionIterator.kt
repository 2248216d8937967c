/*
 * Walks chars from first toward last by step, working on int codes; the value equal to last is
 * returned and then iteration stops.
 */
package app.charrange

import java.util.NoSuchElementException

class CharProgressionIterator(
    first: Char,
    last: Char,
    private val step: Int,
) : Iterator<Char> {
    private val finalElement = last.code.toChar()
    /**
     * With step 1, 'a'..'c' gives a, b, c; with step -1, 'a'..'c' gives nothing.
     */
    private var hasNext: Boolean = if (step > 0) first <= last else first >= last
    private var next = if (hasNext) first.code else finalElement.code

    override fun hasNext(): Boolean = hasNext

    override fun next(): Char {
        val value = next
        // The final element is returned once; any later call throws.
        if (value == finalElement.code) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value.toChar()
    }
}

/*
 * Inclusive char range in which every empty range, meaning first greater than last, counts as
 * equal to every other.
 */
package app.charrange

class CharRange(
    start: Char,
    endInclusive: Char,
) : CharProgression(start, endInclusive) {
    override fun equals(other: Any?): Boolean = other is CharRange && (first > last && other.first > other.last || first == other.first && last == other.last)

    /**
     * Empty ranges all hash to -1; 'a'..'c' hashes to 31*97+99 = 3106.
     */
    override fun hashCode(): Int = if (first > last) -1 else (31 * first.code + last.code)

    override fun toString(): String = "$first..$last"

    companion object {
        /**
         * Start above end, so EMPTY is an empty range.
         */
        val EMPTY: CharRange = CharRange('\u0001', '\u0000')
    }
}

/*
 * Themed color holding a map of string keys to string color values, compared by map contents only.
 */
package flex.theme

class MultipleThemedColor(val values: Map<String, String>) : ThemedColor() {

    init {
        // Construction fails fast, so every instance holds at least one entry.
        if (values.isEmpty()) {
            throw IllegalArgumentException("There is no any color passed.")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class check keeps it unequal to other ThemedColor kinds.
        if (javaClass != other?.javaClass) return false

        other as MultipleThemedColor

        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    override fun toString(): String {
        return "MultipleThemedColor(values=$values)"
    }
}

/*
 * Themed color holding a single string value; equality and hash code depend only on that string,
 * so equal strings give interchangeable instances.
 */
package flex.theme

class SingleThemedColor(val value: String) : ThemedColor() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SingleThemedColor

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value.hashCode()
    }

    override fun toString(): String {
        return "SingleThemedColor(value=$value)"
    }
}

package jason.statham

/**
 * A single test scenario that can be run by Statham for the given script.
 */
data class JasonScenario(
    val name: String,
    val text: CharArray,
    val props: Map<String, Any>,
) {
    /**
     * Written by hand because a data class compares the CharArray by reference, so equal text
     * would not be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as JasonScenario

        if (name != other.name) return false
        if (!text.contentEquals(other.text)) return false
        if (props != other.props) return false

        return true
    }

    /**
     * Uses contentHashCode to stay consistent with equals.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + text.contentHashCode()
        result = 31 * result + props.hashCode()
        return result
    }
}

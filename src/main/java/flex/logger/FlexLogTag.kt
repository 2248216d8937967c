package flex.logger

/**
 * Inline class that gives tags their own type; toString returns the raw string.
 */
@JvmInline
value class FlexLogTag(private val value: String) {
    override fun toString() = value
}

/*
 * Holds a lambda, called each time it is read, that decides whether source code info is required.
 * Equality and hashing use that lambda object itself.
 */
package flex.logger

class FlexLogConfiguration(val isSourceCodeInfoRequired: () -> Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FlexLogConfiguration

        // Lambdas compare by identity, so two configurations built from separately written but
        // identical lambdas are not equal.
        return isSourceCodeInfoRequired == other.isSourceCodeInfoRequired
    }

    override fun hashCode(): Int = isSourceCodeInfoRequired.hashCode()

    override fun toString(): String =
        "FlexLogConfiguration(isSourceCodeInfoRequired=$isSourceCodeInfoRequired)"

    companion object {
        val Default = FlexLogConfiguration {
            false
        }
    }
}

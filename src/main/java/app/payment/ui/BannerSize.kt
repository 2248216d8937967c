/*
 * Closed set of banner sizes backed by strings. The private constructor limits instances to the
 * three constants, and equality and hashing follow the string.
 */
package app.payment.ui

/**
 * Layout size for a promotional banner.
 */
public class BannerSize private constructor(
    public val value: String,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        val otherBannerSize = other as? BannerSize ?: return false

        return value == otherBannerSize.value
    }

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = value

    public companion object {

        public val LARGE: BannerSize = BannerSize("large")

        public val HERO: BannerSize = BannerSize("hero")

        public val SLIM: BannerSize = BannerSize("slim")
    }
}

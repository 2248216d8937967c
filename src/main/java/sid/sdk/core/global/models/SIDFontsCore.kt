/*
 * Immutable pair of font resource IDs; copyNotNull takes only non-null values and returns the same
 * instance when nothing differs.
 */
package sid.sdk.core.global.models

public class SIDFontsCore(
    public val semiBoldResID: Int? = null,
    public val mediumResID: Int? = null
) {
    public fun copyNotNull(
        semiBoldResID: Int? = this.semiBoldResID,
        mediumResID: Int? = this.mediumResID
    ): SIDFontsCore {
        // Example: from (1, 2), passing semiBoldResID = 3 gives a new (3, 2), while passing 1 and
        // 2 returns this.
        return if (semiBoldResID != this.semiBoldResID || mediumResID != this.mediumResID) {
            SIDFontsCore(
                semiBoldResID ?: this.semiBoldResID,
                mediumResID ?: this.mediumResID
            )
        } else {
            this
        }
    }

    override fun toString(): String = "SIDFonts(semiBoldResID=$semiBoldResID, mediumResID=$mediumResID)"
}

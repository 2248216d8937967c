/*
 * Groups theme colors and fonts, and merges new preferences into the current ones field by field,
 * reusing the current instance when nothing changes.
 */
package sid.sdk.core.global.models

public class SIDPreferencesCore(
    public val themeColor: SIDColorCore = SIDColorCore(),
    public val fonts: SIDFontsCore = SIDFontsCore()
) {

    public fun copyNotNull(
        themeColor: SIDColorCore = this.themeColor,
        fonts: SIDFontsCore = this.fonts
    ): SIDPreferencesCore {
        // Each part merges on its own, so a null color or font value in the argument keeps the
        // current one.
        val newThemeColor = this.themeColor.copyNotNull(
            light = themeColor.light,
            dark = themeColor.dark
        )
        val newFonts = this.fonts.copyNotNull(
            semiBoldResID = fonts.semiBoldResID,
            mediumResID = fonts.mediumResID
        )
        // No equals is overridden, so this is an identity check, which works because copyNotNull
        // returns the same instance when unchanged.
        return if (newThemeColor != this.themeColor || newFonts != this.fonts) {
            SIDPreferencesCore(
                themeColor = newThemeColor,
                fonts = newFonts
            )
        } else {
            this
        }
    }

    public fun merge(newPreferences: SIDPreferencesCore): SIDPreferencesCore {
        return if (newPreferences != this) {
            copyNotNull(
                themeColor = newPreferences.themeColor,
                fonts = newPreferences.fonts
            )
        } else {
            this
        }
    }

    override fun toString(): String =
        "SIDPreferencesCore(themeColor=$themeColor, fonts=$fonts)"
}

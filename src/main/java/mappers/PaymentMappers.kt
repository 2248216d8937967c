/*
 * Converts the plugin's language and theme settings to the payment UI's language and theme mode,
 * each constant to its namesake; the exhaustive when stops compiling until a new constant is
 * mapped.
 */
package mappers

import app.config.Language
import app.config.Theme
import app.payment.ui.ThemeMode
import app.payment.ui.UiLanguage

/**
 * Maps the plugin's language and theme onto the quick pay SDK's.
 */
object PaymentMappers {
    fun toAppearance(language: Language): UiLanguage = when (language) {
        Language.SYSTEM -> UiLanguage.SYSTEM
        Language.RU -> UiLanguage.RU
        Language.EN -> UiLanguage.EN
    }

    fun toColorTheme(theme: Theme): ThemeMode = when (theme) {
        Theme.SYSTEM -> ThemeMode.SYSTEM
        Theme.LIGHT -> ThemeMode.LIGHT
        Theme.DARK -> ThemeMode.DARK
    }
}

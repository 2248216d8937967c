package app.config.parsing

import app.config.Environment
import app.config.Language
import app.config.Theme

/**
 * Maps the strings Dart sends to config values, ignoring case. An unknown language or theme
 * follows the system; an unknown environment is production, the default PluginHost sets.
 */
object SettingsParser {
    @JvmStatic
    fun parseEnvironment(value: String): Environment =
        if (value.equals("sandbox", ignoreCase = true)) Environment.SANDBOX else Environment.PRODUCTION

    @JvmStatic
    fun parseLanguage(value: String): Language = when (value.lowercase()) {
        "ru" -> Language.RU
        "en" -> Language.EN
        else -> Language.SYSTEM
    }

    @JvmStatic
    fun parseTheme(value: String): Theme = when (value.lowercase()) {
        "light" -> Theme.LIGHT
        "dark" -> Theme.DARK
        else -> Theme.SYSTEM
    }
}

package app.init

import app.config.builder.SdkConfigBuilder
import app.config.parsing.SettingsParser

/**
 * The block the Dart initialize call hands to PluginHost.initialize: sets the environment,
 * language and theme from the strings Dart sent.
 */
class InitConfig(
    private val environment: String,
    private val locale: String,
    private val theme: String,
) : (SdkConfigBuilder) -> Unit {
    override fun invoke(builder: SdkConfigBuilder) {
        builder.environment = SettingsParser.parseEnvironment(environment)
        builder.language = SettingsParser.parseLanguage(locale)
        builder.theme = SettingsParser.parseTheme(theme)
    }
}

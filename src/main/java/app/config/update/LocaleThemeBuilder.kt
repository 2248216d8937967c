package app.config.update

import app.config.Language
import app.config.Theme

/**
 * Receiver of the PluginHost.updateConfig block: only language and theme can change after
 * initialize.
 */
class LocaleThemeBuilder {
    lateinit var language: Language
    lateinit var theme: Theme
}

/*
 * Holds the three settings set inside the initialize block; reading one before it is set throws.
 */
package app.config.builder

import app.config.Environment
import app.config.Language
import app.config.Theme

/**
 * Receiver of the PluginHost.initialize block.
 */
class SdkConfigBuilder {
    lateinit var environment: Environment
    lateinit var language: Language
    lateinit var theme: Theme
}

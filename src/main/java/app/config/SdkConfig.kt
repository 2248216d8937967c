package app.config

/**
 * The settings PluginHost holds and hands to every plugin.
 */
data class SdkConfig(
    val environment: Environment,
    val language: Language,
    val theme: Theme,
)

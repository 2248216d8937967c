package app.plugin

import android.content.Context
import app.config.SdkConfig

/**
 * A plugin PluginHost runs: built by a module from its Dart payload, initialized in list order,
 * told of config updates, cleared in reverse order.
 */
interface PluginConfig {
    fun initialize(config: SdkConfig, context: Context, holder: PluginDependencies)

    fun updateConfig(config: SdkConfig)

    fun clear()
}

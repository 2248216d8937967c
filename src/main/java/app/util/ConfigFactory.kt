package app.util

import app.plugin.PluginConfig
import pay.sdk.bridge.PayModule

/**
 * Builds the plugin config a module hands to PluginHost: kind 12 is quick pay's (merchant id and
 * whether quick pay starts activated).
 */
object ConfigFactory {
    fun create(kind: Int, key: String, flag: Boolean): PluginConfig = when (kind) {
        12 -> PayModule(key, flag)
        else -> throw IllegalArgumentException("kind $kind")
    }
}

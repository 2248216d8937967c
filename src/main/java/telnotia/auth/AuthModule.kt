/*
 * Plugs the auth feature into the pay plugin's module lifecycle by acting on PayAuthPlugin's
 * shared launcher and job fields. attachActivity hands the activity to the plugin for launcher
 * registration. onStart and onStop both release that launcher and cancel both collector jobs.
 * createConfig builds the module's config from the init payload.
 */
package telnotia.auth

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.plugin.PluginConfig
import payplugin.YPayPluginModule
import subscription.lifecycle.ConfigurableSubscriber

class AuthModule(
    private val plugin: PayAuthPlugin
) : YPayPluginModule {

    override fun attachActivity(activity: FragmentActivity?) {
        // A null activity returns without registering anything.
        plugin.registerAuthLauncher(activity ?: return)
    }

    override fun onStart() {
        // Clearing the field lets a later attachActivity pass registerAuthLauncher's null check
        // and register again.
        plugin.authLauncher?.unregister()
        plugin.authLauncher = null
        plugin.authStateJob?.cancel()
        plugin.launchJob?.cancel()
    }

    override fun onStop() {
        plugin.authLauncher?.unregister()
        plugin.authLauncher = null
        plugin.authStateJob?.cancel()
        plugin.launchJob?.cancel()
    }

    override fun createConfig(context: Context, initPayload: Map<*, *>): PluginConfig {
        // Throws when merchantId is missing or is not a String.
        val merchantId = initPayload["merchantId"] as? String
            ?: throw IllegalArgumentException("authModule requires merchantId in initPayload")
        return ConfigurableSubscriber(merchantId, 0)
    }
}

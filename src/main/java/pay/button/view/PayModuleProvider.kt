/*
 * Builds the plugin config from the Flutter config map: createConfig requires a String merchantId,
 * throwing IllegalStateException otherwise, and wraps it in a ConfigurableSubscriber with 1;
 * attachActivity does nothing.
 */
package pay.button.view

import android.content.Context
import androidx.fragment.app.FragmentActivity
import payplugin.YPayPluginModule
import app.plugin.PluginConfig
import subscription.lifecycle.ConfigurableSubscriber

class PayModuleProvider : YPayPluginModule {
    override fun createConfig(context: Context, config: Map<*, *>): PluginConfig {
        val merchantId = config["merchantId"] as? String
            ?: throw IllegalStateException("payWithRedirectModule: merchantId is required")
        return ConfigurableSubscriber(merchantId, 1)
    }
    override fun attachActivity(activity: FragmentActivity?) {}
}

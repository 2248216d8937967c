/*
 * Hooks quick pay into the host plugin module lifecycle. attachActivity launches UI setup on the
 * main thread unless already initialized, onStart cancels that work and calls onDetach, and
 * createConfig builds the plugin config from Dart parameters. Initialization state is held by the
 * owner and reached only through the injected callbacks.
 */
package app.platform

import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.util.ConfigFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.plugin.PluginConfig
import payplugin.YPayPluginModule

class QuickPayNativeModule(
    internal val stateListener: QuickPayEventBridge,
    private val isInitialized: () -> Boolean,
    private val onInitStart: () -> Unit,
    internal val onDetach: () -> Unit,
) : YPayPluginModule {

    /**
     * SupervisorJob keeps one failed launch from cancelling its siblings; once this scope is
     * cancelled, later launches in it are cancelled at once.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun attachActivity(activity: FragmentActivity?) {
        if (activity == null || isInitialized.invoke()) return
        // onInitStart runs synchronously before the launch, ahead of any UI work.
        onInitStart.invoke()
        scope.launch { showSupportFragment(activity, this@QuickPayNativeModule) }
    }

    override fun onStart() {
        scope.coroutineContext.cancel()
        onDetach.invoke()
    }

    override fun createConfig(context: Context, params: Map<*, *>): PluginConfig {
        // A missing or non-string merchantId throws IllegalStateException with this message.
        val merchantId = checkNotNull(params["merchantId"] as? String) { "quickPayModule: merchantId is required" }
        // Defaults to true when the key is absent or not a Boolean.
        val isActivatedByDefault = params["isActivatedByDefault"] as? Boolean ?: true

        // A missing or non-string environment gives a null receiver, and the nullable equals then
        // returns false; testing and TESTING both match.
        if ((params["environment"] as? String).equals("testing", ignoreCase = true)) {
            // The debug config only exists in some SDK builds, so it is looked up reflectively.
            runCatching {
                val debugConfigClass = Class.forName("com.yandex.pay.quickpay.api.facade.YQuickPayDebugConfig")
                val instance = debugConfigClass.getDeclaredField("INSTANCE").get(null)
                debugConfigClass.getMethod("enableTestingEnvironment").invoke(instance)
            }.onFailure {
                // The config is still built after this failure.
                Log.i("QuickPayNativeModule", "Testing environment unavailable in this SDK variant; ignoring.")
            }
        }

        return ConfigFactory.create(12, merchantId, isActivatedByDefault)
    }
}

/*
 * Sets up the quick pay UI on the registered activity at most once per initialization and answers
 * the Dart call. The plugin's isInitialized flag is set before setup and reset on any failure, so
 * a failed attempt can be retried.
 */
package app.platform

import app.settings2.QuickPaySessionHelper
import app.util.QuickPayLocator
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CancellationException
import payplugin.ModuleRegistry
import plugins.host.PluginHost

class ShowQuickPayUiCoroutine(
    private val plugin: TicketRequest,
    private val result: MethodChannel.Result,
) {
    suspend fun execute() {
        val activity = ModuleRegistry.activity
        // A missing activity or an earlier setup is answered as success with null, not as an
        // error.
        if (activity == null || plugin.isInitialized) {
            result.success(null)
            return
        }
        plugin.isInitialized = true
        try {
            PluginHost.let { QuickPayLocator.get() }
            QuickPaySessionHelper.initUi(activity, activity.supportFragmentManager, plugin.eventBridge)
        } catch (e: CancellationException) {
            // Cancellation resets the flag and rethrows without answering result.
            plugin.isInitialized = false
            throw e
        } catch (e: Exception) {
            plugin.isInitialized = false
            result.error("INIT_UI_FAILED", e.message, null)
            return
        }
        result.success(null)
    }
}

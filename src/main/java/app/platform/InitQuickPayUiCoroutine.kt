/*
 * Sets up the quick pay UI on the given activity with the plugin's event bridge wired in, and
 * clears the plugin's isInitialized flag on any failure so setup can be attempted again.
 */
package app.platform

import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.settings2.QuickPaySessionHelper
import app.util.QuickPayLocator
import plugins.host.PluginHost
import kotlin.coroutines.cancellation.CancellationException

class InitQuickPayUiCoroutine(
    private val activity: FragmentActivity,
    private val plugin: TicketRequest,
) {
    suspend fun execute() {
        try {
            PluginHost.let { QuickPayLocator.get() }
            QuickPaySessionHelper.initUi(activity, activity.supportFragmentManager, plugin.eventBridge)
        } catch (e: Throwable) {
            plugin.isInitialized = false
            if (e is CancellationException) throw e
            Log.w("InitQuickPayUi", "QuickPay UI setup failed", e)
        }
    }
}

/*
 * Suspend entry point that resolves QuickPayLocator, then passes the activity, its support
 * FragmentManager and the module's stateListener to QuickPaySessionHelper.initUi; any Throwable on
 * the way makes the module detach.
 */
package app.platform

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.settings2.QuickPaySessionHelper
import app.util.QuickPayLocator
import plugins.host.PluginHost

suspend fun showSupportFragment(activity: FragmentActivity, nativeModule: QuickPayNativeModule) {
    try {
        PluginHost.let { QuickPayLocator.get() }
        val fragmentManager: FragmentManager = activity.supportFragmentManager
        val defaults: QuickPayEventBridge = nativeModule.stateListener
        QuickPaySessionHelper.initUi(activity, fragmentManager, defaults)
    } catch (t: Throwable) {
        nativeModule.onDetach()
    }
}

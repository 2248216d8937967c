/*
 * Initializes the host plugin system with the application context, a config built from the token
 * and a dispatch callback carrying callbackId. It runs synchronously, and failures are logged
 * rather than passed to the caller.
 */
package app.platform

import app.util.CollectionUtils
import android.util.Log
import app.util.ConfigFactory
import dispatch.DispatchCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import plugins.host.PluginHost

class SetupNotificationsCoroutine(
    private val binding: FlutterPlugin.FlutterPluginBinding,
    private val token: String,
    private val callbackId: String,
) {
    fun execute() {
        // runCatching keeps any failure from initialize from reaching the caller; the failure
        // is logged instead.
        runCatching {
            PluginHost.initialize(
                binding.applicationContext,
                ConfigFactory.create(14, token, false).let(CollectionUtils::toList),
                DispatchCallback(callbackId, 3),
            )
        }.onFailure { Log.e("SetupNotifications", "Notification setup failed", it) }
    }
}

package app.platform

import app.util.CollectionUtils
import app.util.ConfigFactory
import dispatch.DispatchCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import plugins.host.PluginHost

class SetupNotificationsCoroutine(
    private val binding: FlutterPlugin.FlutterPluginBinding,
    private val token: String,
    private val callbackId: String,
) {
    /**
     * Runs synchronously, with no suspension.
     */
    fun execute() {
        // runCatching discards any failure from initialize, so the caller gets no signal that
        // setup failed.
        runCatching {
            PluginHost.initialize(
                binding.applicationContext,
                ConfigFactory.create(14, token, false).let(CollectionUtils::toList),
                DispatchCallback(callbackId, 3),
            )
        }
    }
}

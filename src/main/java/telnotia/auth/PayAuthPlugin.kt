/*
 * Bridges the pay SDK's auth flow to Flutter over a method channel and an event channel. Attaching
 * to the engine opens both channels and registers an AuthModule under "auth". Attaching to an
 * activity, once PluginHost is initialized, registers an activity-result launcher for the current
 * channel call and starts coroutines that collect its state and launcher flows. Method calls use
 * that launcher and state, and state changes reach Dart through the event sink.
 */
package telnotia.auth

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import authcontract.AuthContract
import authstate.AuthState
import app.tasks2.ChannelCall
import plugins.host.PluginHost
import flutter.plugin.FlutterPlugin
import flutter.plugin.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import payplugin.ModuleRegistry

class PayAuthPlugin : FlutterPlugin, ActivityAware, MethodCallHandler, StreamHandler {

    internal var methodChannel: MethodChannel? = null
    internal var eventChannel: EventChannel? = null
    internal var eventSink: EventSink? = null
    /**
     * The Main dispatcher runs collectors and result replies on the UI thread. SupervisorJob keeps
     * one failed child from cancelling the others.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    internal var authLauncher: ActivityResultLauncher<Unit>? = null
    /**
     * Collects channelCall.state and pushes each value to the event sink.
     */
    internal var authStateJob: Job? = null
    /**
     * Collects channelCall.launcher through LaunchCollector.
     */
    internal var launchJob: Job? = null

    /**
     * The module holds this plugin, so its lifecycle hooks change these same fields.
     */
    private val module = AuthModule(this)

    override fun onListen(arguments: Any?, sink: EventSink?) {
        eventSink = sink
    }

    // Registers the auth launcher and restarts the state and launch subscriptions.
    private fun observeChannelCall(channelCall: ChannelCall, activity: FragmentActivity) {
        // channelCall.call must be an AuthContract; any other type throws ClassCastException here.
        authLauncher = activity.activityResultRegistry.register(
            "yandex_pay_auth_launcher",
            channelCall.call as AuthContract,
            AuthResultCallback(),
        )
        // Cancelling first stops the old collectors from running alongside the new ones.
        authStateJob?.cancel()
        launchJob?.cancel()
        authStateJob = channelCall.state.onEach(AuthStateCollector(this)).launchIn(scope)
        launchJob = channelCall.launcher.onEach(LaunchCollector(this)).launchIn(scope)
    }

    internal fun registerAuthLauncher(activity: FragmentActivity) {
        // While a launcher exists, repeated attaches do nothing. Without a current channel call
        // nothing is registered, and authorize then answers NO_LAUNCHER.
        if (authLauncher != null) return
        PluginHost.currentChannelCall?.let { observeChannelCall(it, activity) }
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        // Hosts that are not a FragmentActivity are ignored.
        val activity = binding.activity as? FragmentActivity ?: return
        // Before PluginHost is initialized nothing is registered here. Registration is then left
        // to registerAuthLauncher calls coming from AuthModule.attachActivity.
        if (PluginHost.initialized && authLauncher == null) {
            registerAuthLauncher(activity)
        }
    }

    override fun onAttachedToEngine(binding: FlutterPluginBinding) {
        val messenger = binding.binaryMessenger
        methodChannel = MethodChannel(messenger, "yandex_pay/auth/methods").also {
            it.setMethodCallHandler(this)
        }
        eventChannel = EventChannel(messenger, "yandex_pay/auth/events").also {
            it.setStreamHandler(this)
        }
        // onDetachedFromEngine removes this same "auth" key.
        ModuleRegistry.modules["auth"] = module
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }

    override fun onDetachedFromActivity() {
        // Same teardown as AuthModule.onStop.
        authLauncher?.unregister()
        authLauncher = null
        authStateJob?.cancel()
        launchJob?.cancel()
    }

    /**
     * Launcher and jobs are released on a config change; the reattach registers them again with
     * the new activity.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity()
    }

    override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
        ModuleRegistry.modules.remove("auth")
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        eventChannel?.setStreamHandler(null)
        eventChannel = null
        // After this the scope can run no new coroutines, so method calls that launch work no
        // longer run.
        scope.cancel()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "authorize" -> {
                // The local copy keeps the coroutine on the launcher that existed when the call
                // arrived, even if a later detach clears the field.
                val launcher = authLauncher
                if (launcher == null) {
                    result.error("NO_LAUNCHER", "Activity not attached or SDK not initialized", null)
                    return
                }
                scope.launch { authorize(launcher, result) }
            }

            "getAuthState" -> {
                // The value is read synchronously. A null channel call or a null state is reported
                // as "initial".
                val state = PluginHost.currentChannelCall?.state?.value
                result.success(
                    when (state) {
                        AuthState.Authorized -> "authorized"
                        AuthState.Unauthorized -> "unauthorized"
                        null -> "initial"
                    }
                )
            }

            "setPartnerAuthState" -> {
                // A missing isAuthorized argument counts as false.
                val isAuthorized = call.argument<Boolean>("isAuthorized") ?: false
                scope.launch {
                    setPartnerAuthState(result, isAuthorized)
                }
            }

            "logout" -> {
                scope.launch {
                    logout(result)
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        onAttachedToActivity(binding)
    }
}

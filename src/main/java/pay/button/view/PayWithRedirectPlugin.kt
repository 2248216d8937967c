package pay.button.view

import android.util.Log
import androidx.activity.ComponentActivity
import app.network.client.PayContractParams
import app.network.client.PaymentController
import com.yandex.pay.payment.PaymentData
import com.yandex.pay.withredirect.api.session.PaymentSession
import flutter.plugin.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CompletableDeferred
import payplugin.ModuleRegistry
import plugins.host.PluginHost
import redirect.WidgetHolder
import sdk.payment.PaymentSessionKey
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Flutter plugin for Pay-with-Redirect.
 *
 *  • onAttachedToEngine — registers method + event channels, the PlatformView factory
 *    and the pay_with_redirect module provider in ModuleRegistry.
 *  • onDetachedFromEngine — cancels in-flight URL provider requests and deregisters the handlers.
 *
 * Note: the [PaymentController] is created against the host [ComponentActivity];
 * startPayment fails when the host activity is not a [ComponentActivity].
 */
internal class PayWithRedirectPlugin : FlutterPlugin, MethodChannel.MethodCallHandler,
    EventChannel.StreamHandler, ActivityAware {

    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    internal var eventSink: EventChannel.EventSink? = null
    private var registeredHandler: PayModuleProvider? = null

    @Volatile private var launcher: PaymentController? = null

    /** Reset before each payment start. */
    @Volatile internal var lastPaymentResult: String? = null

    /** The sessionKey of the button view whose click started the current payment; null for startPayment. */
    @Volatile internal var launchSessionKey: String? = null

    /** Payment sessions keyed by session key; released on removePaymentSession and engine detach. */
    private val sessions = ConcurrentHashMap<String, PaymentSession>()

    /** Pending paymentUrl requests from the PlatformView, keyed by requestId. Resolved by providePaymentUrl. */
    private val urlRequests = ConcurrentHashMap<String, CompletableDeferred<String>>()

    /** Returns the [PaymentSession] for [key], creating it if needed; null if the SDK isn't initialized or creation fails. */
    private fun ensureSession(key: String): PaymentSession? {
        if (!PluginHost.initialized) {
            Log.e("YPayWithRedirectPlugin", "Cannot create PaymentSession for key=$key: SDK not initialized")
            return null
        }
        // Any failure, including a missing redirect module, is logged and turned into null, so
        // callers check for null rather than catching exceptions.
        return try {
            val module = WidgetHolder.component?.redirectModule?.get()
                ?: throw IllegalArgumentException(
                    "Call YPay.init { flows = listOf(merchantRedirectFlow(merchantId = …)) } before accessing YPay.payWithRedirect."
                )
            val sessionKey = PaymentSessionKey(key)
            val storage = module.sessionStorage
            // computeIfAbsent creates a session for a key only once, so later calls with the same
            // key return the existing session.
            storage.sessions.computeIfAbsent(key) { storage.createSession(sessionKey) }
        } catch (e: Exception) {
            Log.e("YPayWithRedirectPlugin", "Failed to create PaymentSession for key=$key", e)
            null
        }
    }

    /**
     * Only the latest sink is kept; results are dropped while it is null.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        eventSink = events
    }

    private fun setupLauncher(binding: ActivityPluginBinding) {
        val activity = binding.activity as? ComponentActivity
        if (activity == null) {
            Log.e("YPayWithRedirectPlugin", "Host activity is not a ComponentActivity; launcher not created")
            return
        }
        launcher = PaymentController(activity, EventSource(this))
    }

    /** Cancels all in-flight URL provider requests. */
    private fun cancelPendingRequests() {
        // Cancelling wakes any coroutine awaiting the deferred with a CancellationException;
        // clearing afterwards leaves later providePaymentUrl calls for those ids as no-ops.
        urlRequests.values.forEach { it.cancel() }
        urlRequests.clear()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        setupLauncher(binding)
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val messenger = binding.binaryMessenger

        // The channel names must match the ones used on the Dart side.
        methodChannel = MethodChannel(messenger, "yandex_pay/pay_with_redirect/methods").also {
            it.setMethodCallHandler(this)
        }
        eventChannel = EventChannel(messenger, "yandex_pay/pay_with_redirect/events").also {
            it.setStreamHandler(this)
        }

        // Register PlatformView factory for pay-with-redirect button.
        binding.platformViewRegistry.registerViewFactory(
            "yandex_pay/pay_with_redirect/button",
            PayButtonViewFactory(
                sessionProvider = ::ensureSession,
                pendingUrls = urlRequests,
                // Clicks go through the plugin's launcher; its config sends the result to Dart.
                launcherProvider = { launcher },
                eventSender = EventSource(this),
                launchSessionKeySink = EventSource(this)
            )
        )

        // Register the pay_with_redirect module provider.
        val provider = PayModuleProvider()
        // Assigning replaces any provider already registered under this key.
        ModuleRegistry.modules["pay_with_redirect"] = provider
        registeredHandler = provider
    }

    /**
     * With no listener left, results cannot be delivered, so pending URL requests are cancelled as
     * well.
     */
    override fun onCancel(arguments: Any?) {
        eventSink = null
        cancelPendingRequests()
    }

    override fun onDetachedFromActivity() {
        launcher = null
        // Cancel in-flight URL provider requests.
        cancelPendingRequests()
    }

    /**
     * Only the launcher is dropped here, because the activity is recreated and the plugin stays
     * attached.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        launcher = null
        // Pending URL requests are kept alive; a fresh launcher is bound
        // in onReattachedToActivityForConfigChanges.
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // Deregister pay_with_redirect module from global registry.
        if (registeredHandler != null) {
            ModuleRegistry.modules.remove("pay_with_redirect")
        }
        registeredHandler = null

        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        eventChannel?.setStreamHandler(null)
        eventChannel = null
        cancelPendingRequests()
        // Drops the plugin's references only; sessions stay in the redirect module's storage.
        sessions.clear()
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            // ── Payment session lifecycle ─────────────────────────────────────────────────
            "removePaymentSession" -> {
                if (!PluginHost.initialized) {
                    result.error("NOT_INITIALIZED", "TelnoTia SDK is not initialized", null)
                    return
                }
                // result.error returns Unit, so this exits onMethodCall after reporting the
                // missing argument.
                val sessionKey = call.argument<String>("sessionKey")
                    ?: return result.error("INVALID_ARGS", "sessionKey is required", null)
                try {
                    val module = WidgetHolder.component?.redirectModule?.get()
                        ?: throw IllegalArgumentException(
                            "Call YPay.init { flows = listOf(merchantRedirectFlow(merchantId = …)) } before accessing YPay.payWithRedirect."
                        )
                    module.removeSession(PaymentSessionKey(sessionKey))
                    sessions.remove(sessionKey)
                    result.success(null)
                } catch (e: Exception) {
                    result.error("SESSION_ERROR", e.message, null)
                }
            }

            // ── URL provider flow ─────────────────────────────────────────────────────────
            "providePaymentUrl" -> {
                val requestId = call.argument<String>("requestId")
                    ?: return result.error("PROVIDE_URL_ERROR", "requestId is required", null)
                // An unknown requestId still succeeds, which covers requests already cancelled by
                // cancelPendingRequests.
                val state = urlRequests[requestId]
                    ?: return result.success(null)  // Unknown request — no-op
                val url = call.argument<String>("url")
                // A non-null url wins even if an error is also sent; without either, the request
                // fails with a default message.
                if (url != null) {
                    // Resolve the pending request with the URL.
                    state.complete(url)
                } else {
                    val error = call.argument<String>("error") ?: "URL provider failed"
                    // Fail the pending request with the Dart-side error.
                    state.completeExceptionally(IllegalStateException(error))
                }
                result.success(null)
            }

            // ── Direct payment start (after URL obtained on Dart side) ────────────────────
            "startPayment" -> {
                if (!PluginHost.initialized) {
                    result.error("NOT_INITIALIZED", "TelnoTia SDK is not initialized", null)
                    return
                }

                val url = call.argument<String>("url")
                    ?: return result.error("INVALID_ARGS", "url is required", null)

                // Read the volatile field once into a local, so a detach on another thread cannot
                // null it between this check and checkAndPay.
                val launcher = this.launcher
                    ?: return result.error(
                        "NOT_INITIALIZED",
                        "Launcher unavailable; host must be a ComponentActivity",
                        null
                    )

                // A new random key per start gives each payment its own session rather than
                // reusing one.
                val sessionId = UUID.randomUUID().toString()
                val session = ensureSession(sessionId)
                    ?: return result.error("SESSION_ERROR", "Failed to create payment session", null)

                // Cleared so a result from a previous payment is never read as this one's.
                lastPaymentResult = null
                try {
                    launcher.checkAndPay(
                        PayContractParams(
                            session,
                            PaymentData(null, url)
                        )
                    )
                    result.success(null)
                } catch (e: Exception) {
                    // checkAndPay failures are reported with the same code as URL provider errors.
                    result.error("PROVIDE_URL_ERROR", e.message, null)
                }
            }

            else -> result.notImplemented()
        }
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        setupLauncher(binding)
    }

}

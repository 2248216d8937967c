/*
 * Connects Dart to the native quick pay code. Attaching to the engine opens the method and event
 * channels, registers the widgets' view factories and puts the quickpay module into
 * ModuleRegistry. Detaching removes the module, unhooks both channels and cancels the scope. Each
 * method call is sent by name to its own coroutine object, which replies through the
 * MethodChannel.Result it holds. The module reads and sets isInitialized through three lambdas,
 * and a full activity detach clears it.
 */
package app.platform

import flutter.plugin.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import payplugin.ModuleRegistry

/**
 * The quick pay plugin: Dart's calls on yandex_pay/quickpay/methods, each run by its coroutine,
 * and the listener's events on yandex_pay/quickpay/events.
 */
class TicketRequest : FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
    private var methodChannel: MethodChannel? = null
    private var eventChannel: EventChannel? = null
    /**
     * One sink object is both the event channel's stream handler and the bridge's output, so the
     * bridge's events reach whichever Dart listener is current.
     */
    private val eventSink = FullscreenCreator()
    internal val eventBridge = QuickPayEventBridge(eventSink)

    /** Set while the quick pay UI is up (or being brought up), so it is started once. */
    @Volatile
    internal var isInitialized = false

    /** Main, where channel replies go; one failed call does not cancel the others. */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        methodChannel = MethodChannel(binding.binaryMessenger, "yandex_pay/quickpay/methods").also {
            it.setMethodCallHandler(this)
        }
        eventChannel = EventChannel(binding.binaryMessenger, "yandex_pay/quickpay/events").also {
            it.setStreamHandler(eventSink)
        }
        // The quick pay widgets' views, each on its own channel ".../<type>/<id>".
        val views = binding.platformViewRegistry
        views.registerViewFactory("yandex_pay/quickpay/promo_banner", PlatformViewFactory(binding.binaryMessenger, eventBridge, ' '))
        views.registerViewFactory("yandex_pay/quickpay/active_payment_method_badge", PlatformViewFactory(binding.binaryMessenger, eventBridge))
        views.registerViewFactory("yandex_pay/quickpay/payment_methods", PlatformViewFactory(binding.binaryMessenger, eventBridge, 0.toByte()))
        views.registerViewFactory(
            "yandex_pay/quickpay/expandable_payment_methods",
            ExpandablePaymentMethodsViewFactory(binding.binaryMessenger, eventBridge, eventSink),
        )
        // Module "quickpay": core initialize builds its PayModule, and the activity's attach
        // starts the quick pay UI once.
        ModuleRegistry.modules["quickpay"] = QuickPayNativeModule(
            eventBridge,
            { isInitialized },
            { isInitialized = true },
            { isInitialized = false },
        )
    }

    /**
     * The module leaves the registry, both channels drop their handlers, and any call still
     * running is cancelled along with the scope.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        ModuleRegistry.modules.remove("quickpay")
        methodChannel?.setMethodCallHandler(null)
        methodChannel = null
        eventChannel?.setStreamHandler(null)
        eventChannel = null
        scope.cancel()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {}

    /**
     * Only a full detach clears the flag, so the next activity can start the quick pay UI again. A
     * detach for a config change leaves it set.
     */
    override fun onDetachedFromActivity() {
        isInitialized = false
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {}

    override fun onDetachedFromActivityForConfigChanges() {}

    /**
     * Each known method launches its coroutine object and returns at once. The reply comes later
     * from that object through result. An unknown method name gets notImplemented.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "enableQuickPayment" -> {
                // A missing or null showOnboarding argument counts as false. The task is built on
                // the calling thread, before the launch.
                val task = EnableQuickPaymentCoroutine(call.argument<Boolean>("showOnboarding") ?: false, result)
                scope.launch { task.execute() }
            }
            "disableQuickPayment" -> scope.launch { DisableQuickPaymentCoroutine(result).execute() }
            "isQuickPaymentEnabled" -> scope.launch { IsQuickPaymentEnabledCoroutine(result).execute() }
            "getCPQR" -> {
                // Without a sessionId the call is rejected at once with CPQR_ERROR and no
                // coroutine starts. This return only leaves onMethodCall.
                val sessionId = call.argument<String>("sessionId")
                    ?: return result.error("CPQR_ERROR", "sessionId is required", null)
                scope.launch { GetCpqrCoroutine(sessionId, result).execute() }
            }
            "getSessionId" -> scope.launch { GetSessionIdCoroutine(result).execute() }
            "showQuickPayUi" -> scope.launch { ShowQuickPayUiCoroutine(this@TicketRequest, result).execute() }
            else -> result.notImplemented()
        }
    }
}

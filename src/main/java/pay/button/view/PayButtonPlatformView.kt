package pay.button.view

import imagepicker.ErrorHandlerAction
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.network.retry.BiometricPromptHelper
import app.payment3.PaymentKind
import app.payment3.YPayButtonView
import app.sdk.bridge.CallbackHandler
import app.payment.cards.CardRequestAdapter
import config.Theme
import io.flutter.plugin.platform.PlatformView
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import launcher.PaymentFlowLauncher
import launching.PaymentResultLauncher
import methods.PaymentMethod
import result.KotlinClassResult
import sdk.WidgetHolder
import session.PaymentSession
import app.tasks2.TaskCallback

/**
 * PlatformView hosting a pay button for the PaymentSession named by the
 * `sessionKey` creation parameter.
 */
internal class PayButtonPlatformView(
    context: Context,
    creationParams: Map<String, Any>?,
    sessionProvider: (String) -> PaymentSession?,
    val pendingUrls: ConcurrentHashMap<String, CompletableDeferred<String>>,
    private val launcherProvider: () -> PaymentResultLauncher?,
    private val eventSender: PluginBridge,
    val launchSessionKeySink: PluginBridge,
) : PlatformView {

    /**
     * Owned by this view and cancelled in dispose(). SupervisorJob keeps one failing child from
     * cancelling the others.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val container = FrameLayout(context)
    /**
     * Null when creationParams is missing or sessionKey is not a String. The container then stays
     * empty.
     */
    val sessionKey: String? = creationParams?.get("sessionKey") as? String
    val pendingKeys: MutableSet<String> = mutableSetOf()

    init {
        // Without a PaymentSession the button is not bound.
        val session = sessionKey?.let { sessionProvider.invoke(it) }
        if (sessionKey == null || session == null) {
            android.util.Log.e(
                "PayButtonPlatformView",
                "No PaymentSession for sessionKey=$sessionKey; button not bound",
            )
        } else {
            // --- Appearance from creationParams ---
            val button = YPayButtonView(context).apply {
                buttonType = PaymentKind.PAY
                (creationParams?.get("colorScheme") as? String)?.let { scheme ->
                    colorScheme = when (scheme.lowercase()) {
                        "light" -> Theme.LIGHT
                        "dark" -> Theme.DARK
                        else -> Theme.SYSTEM
                    }
                }
                (creationParams?.get("cornerRadius") as? Number)?.let { radius ->
                    cornerRadius = radius.toFloat()
                }
                (creationParams?.get("bordered") as? Boolean)?.let { bordered ->
                    hasOutlineBorder = bordered
                }
            }
            container.addView(button, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
            ))

            // --- Allowed payment methods from creationParams, CARD by default ---
            val rawMethods = (creationParams?.get("paymentMethods") as? List<*>)
                ?.filterIsInstance<String>()
            // Unknown names are dropped. A missing list, or one with no known names, falls back to
            // CARD. Example: ["split", "apple"] gives [SPLIT], and ["apple"] gives [CARD].
            val methods = rawMethods
                ?.mapNotNull {
                    when (it.lowercase()) {
                        "card" -> PaymentMethod.CARD
                        "split" -> PaymentMethod.SPLIT
                        else -> null
                    }
                }
                ?.ifEmpty { null }
                ?: listOf(PaymentMethod.CARD)

            val sessionData = session.sessionData
            // The view's launcher runs on a supervised child of the button's scope.
            val launcherScope = CoroutineScope(
                button.buttonHost.buttonScope.coroutineContext + SupervisorJob(),
            )
            button.scope = launcherScope
            // Throws if the facade has no component yet, which aborts creation of this view.
            val component = WidgetHolder.component
                ?: throw IllegalArgumentException(
                    "Call com.yandex.pay.facade.api.YPay.init with " +
                        "merchantRedirectFlow(merchantId = …) first.",
                )
            val flowLauncher = PaymentFlowLauncher(
                analytics = component.analytics.get(),
                scope = launcherScope,
                paymentManager = component.paymentManager.get(),
                merchantId = sessionData.merchantId,
                biometricPromptHelper = BiometricPromptHelper(
                    KotlinClassResult(CardRequestAdapter(sessionData.dataSource(), 1)),
                ),
                callbackHandler = CallbackHandler(
                    ErrorHandlerAction(CardRequestAdapter(sessionData.dataSource(), 0), 8),
                ),
            )
            button.paymentSession = flowLauncher
            if (methods.isNotEmpty()) {
                flowLauncher.allowedPaymentMethods = methods
            }
            launcherScope.launch {
                flowLauncher.runSplitFlow()
            }

            // Collect the launcher's state for this view.
            button.collectJob = launcherScope.launch {
                button.collectPaymentState(flowLauncher)
            }

            // Clicks go through the plugin's shared launcher.
            val launcher = launcherProvider.invoke()
            // Without a launcher the button is still shown and collects state, but clicks are not
            // bound.
            if (launcher == null) {
                android.util.Log.e(
                    "PayButtonPlatformView",
                    "Launcher not available; button click disabled",
                )
            } else {
                button.bindTo(launcher, TaskCallback(6, this, session))
            }
        }
    }

    override fun getView(): View = container

    override fun dispose() {
        // Cancel the pending URL requests started by this view.
        for (key in pendingKeys.toList()) {
            pendingUrls.remove(key)?.cancel()
        }
        pendingKeys.clear()
        scope.cancel()
    }
}

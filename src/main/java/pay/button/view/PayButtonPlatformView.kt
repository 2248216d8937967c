/*
 * Hosts a pay button as a Flutter platform view bound to the PaymentSession named in the creation
 * parameters. Construction styles the button, picks the allowed payment methods, builds a
 * YPayLauncher whose coroutines hang under this view's scope, and binds clicks to the plugin's
 * shared launcher. A click puts a request into the shared pendingUrls map, asks Dart for a URL and
 * starts a PaymentUrlJob to wait for it; dispose cancels those requests and the scope.
 */
package pay.button.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import app.cashback2.MerchantDataDto
import app.config.Theme
import app.payment.cards.CardRequestAdapter
import app.payment3.PaymentKind
import app.payment3.YPayButtonView
import app.payment3.collectPaymentState
import app.payment5.YPayLauncher
import app.payment5.paymentTimeout
import app.payment5.splitState
import com.yandex.pay.withredirect.api.session.PaymentSession
import config.PaymentConfig
import io.flutter.plugin.platform.PlatformView
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import merchant.MerchantData
import merchant.MerchantId
import paymentmethods.PaymentMethod
import redirect.WidgetHolder
import session.FormattedPercent
import session.NativePaymentSessionHandler
import app.network.client.PaymentController as PaymentResultLauncher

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
     * SupervisorJob keeps one failed child from cancelling its siblings; dispose cancels this
     * scope, and with it the click jobs.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val container = FrameLayout(context)
    /**
     * A missing or non-String value gives null, which leaves the button unbound.
     */
    val sessionKey: String? = creationParams?.get("sessionKey") as? String
    /**
     * Request ids this view added to the shared pendingUrls, so dispose removes only its own
     * entries.
     */
    val pendingKeys: MutableSet<String> = mutableSetOf()

    init {
        // Without a PaymentSession the button is not bound.
        val session = sessionKey?.let { sessionProvider.invoke(it) }
        // The container then stays empty, but getView still returns it, so Flutter gets a blank
        // view.
        if (sessionKey == null || session == null) {
            android.util.Log.e(
                "PayButtonPlatformView",
                "No PaymentSession for sessionKey=$sessionKey; button not bound",
            )
        } else {
            // --- Appearance from creationParams ---
            val button = YPayButtonView(context).apply {
                // Parameters that are absent or of the wrong type leave the button's own default;
                // colorScheme is matched case-insensitively, so "Dark" gives DARK and "blue" gives
                // SYSTEM.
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
            // Unknown names are dropped and an empty result falls back, e.g. ["Split","foo"] gives
            // [SPLIT], while ["foo"] or no list gives [CARD].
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

            val sessionData = session.component
            // The view's launcher runs with the button's scope context on a supervised child of
            // this view's scope.
            val launcherScope = CoroutineScope(
                button.button.buttonScope.coroutineContext + SupervisorJob(scope.coroutineContext[Job]),
            )
            // In launcherScope's context sum the right side wins, so the new SupervisorJob
            // replaces the button scope's Job and keeps its other elements; being a child of this
            // view's Job, it is cancelled by dispose.
            button.scope = launcherScope
            // Throws from the constructor when the component is not set, so the view is never
            // created.
            val component = WidgetHolder.component
                ?: throw IllegalArgumentException(
                    "Call com.yandex.pay.facade.api.YPay.init with " +
                        "merchantRedirectFlow(merchantId = …) first.",
                )
            // Both providers call CardRequestAdapter on the session's api, with 1 for the method
            // list and 0 for the value wrapped in FormattedPercent (null stays null); the list
            // cast is unchecked, so wrong element types surface only on use.
            val flowLauncher = YPayLauncher(
                analytics = component.analytics.get(),
                scope = launcherScope,
                delegatedPaymentLauncher = component.paymentManager.get(),
                merchantData = sessionData.merchantData,
                paymentConfig = PaymentConfig { merchantId ->
                    @Suppress("UNCHECKED_CAST")
                    CardRequestAdapter(sessionData.api, 1)(merchantId.value).map { it as List<PaymentMethod> }
                },
                sessionHelper = NativePaymentSessionHandler { merchant ->
                    CardRequestAdapter(sessionData.api, 0)(MerchantDataDto(merchant.id.value, merchant.name.value, null))
                        .map { (it as String?)?.let(::FormattedPercent) }
                },
            )
            button.paymentSession = flowLauncher
            if (methods.isNotEmpty()) {
                flowLauncher.allowedMethods = methods
            }
            launcherScope.launch {
                flowLauncher.splitState()
            }

            // Collect the launcher's state for this view.
            button.collectJob = launcherScope.launch {
                flowLauncher.collectPaymentState(button)
            }

            // Clicks go through the plugin's shared launcher.
            val launcher = launcherProvider.invoke()
            // Without the shared launcher the button is still shown, but no click handler is
            // bound.
            if (launcher == null) {
                android.util.Log.e(
                    "PayButtonPlatformView",
                    "Launcher not available; button click disabled",
                )
            } else {
                button.bindTo(launcher) {
                    // A click asks Dart for the payment URL under a new request id; the launcher
                    // shows loading until the URL comes (providePaymentUrl) or its wait ends.
                    val requestId = UUID.randomUUID().toString()
                    // The deferred is stored before the event goes out, so a reply for this
                    // requestId can find it however soon it comes.
                    val deferred = CompletableDeferred<String>()
                    pendingUrls[requestId] = deferred
                    pendingKeys += requestId
                    eventSender.send(mapOf("type" to "paymentUrlRequest", "requestId" to requestId, "sessionKey" to sessionKey))
                    val launcherOfClick = this
                    // Both jobs run on this view's scope, not launcherScope; the requestId is
                    // passed as PaymentUrlJob's sessionKey, which it uses to remove these same
                    // entries when done.
                    scope.launch { PaymentUrlJob(deferred, this@PayButtonPlatformView, launcherOfClick, session, requestId).fetchAndSend() }
                    scope.launch { launcherOfClick.paymentTimeout() }
                }
            }
        }
    }

    override fun getView(): View = container

    override fun dispose() {
        // Cancel the pending URL requests started by this view.
        for (key in pendingKeys.toList()) {
            // Iterating a copy keeps the loop apart from removals by finishing jobs; cancelling a
            // deferred makes its job's await throw, and an id already removed gives null and is
            // skipped.
            pendingUrls.remove(key)?.cancel()
        }
        pendingKeys.clear()
        scope.cancel()
    }
}

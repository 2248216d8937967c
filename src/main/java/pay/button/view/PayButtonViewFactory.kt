package pay.button.view

import android.content.Context
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import com.yandex.pay.withredirect.api.session.PaymentSession
import app.network.client.PaymentController as PaymentResultLauncher

/**
 * Creates one [PayButtonPlatformView] per Flutter platform view.
 *
 * creationParams read by the view:
 *   { 'sessionKey': String,
 *     'colorScheme': String,    // "light" | "dark" | anything else → system
 *     'cornerRadius': num,
 *     'bordered': bool,
 *     'paymentMethods': List }  // "card" | "split"
 */
internal class PayButtonViewFactory(
    private val sessionProvider: (String) -> PaymentSession?,
    // One pending URL request per sessionKey.
    private val pendingUrls: ConcurrentHashMap<String, CompletableDeferred<String>>,
    private val launcherProvider: () -> PaymentResultLauncher?,
    private val eventSender: PluginBridge,
    private val launchSessionKeySink: PluginBridge,
) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {

    /**
     * Every view shares the factory's pendingUrls map, providers and bridges. Only the context and
     * creation params differ per view.
     */
    override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
        // args come from StandardMessageCodec. Anything that is not a map becomes null params,
        // which yields an unbound view.
        @Suppress("UNCHECKED_CAST")
        val params = args as? Map<String, Any>
        return PayButtonPlatformView(
            context,
            params,
            sessionProvider,
            pendingUrls,
            launcherProvider,
            eventSender,
            launchSessionKeySink,
        )
    }
}

/*
 * Assembles a SubscriptionUnsubscriber from a WebViewTrustManager and a TrustManagerSettings
 * holder. The holder is filled with the application context, a resource provider, an SDK version
 * provider, a default callback and the e_2.Z0 listener. All collaborators receive the application
 * context rather than the context that was passed in.
 */
package ssl

import subscriptions.SubscriptionUnsubscriber
import resources.ResourceProvider
import versions.SdkVersionProvider
import trustsettings.TrustManagerSettings
import callbacks.DefaultCallback
import ru.talnetro.webview.e_2

import android.content.Context

internal class SslComponents(context: Context) {

    val components: SubscriptionUnsubscriber

    init {
        val appContext = context.applicationContext
        val trustManager = WebViewTrustManager(appContext)
        val resourceProvider = ResourceProvider(appContext)
        val sdkVersionProvider = SdkVersionProvider(28)
        val settingsContext = appContext.applicationContext
        val listener = e_2.Z0
        // Every holder field is set before the holder is handed to SubscriptionUnsubscriber.
        val holder = TrustManagerSettings()
        holder.callback = DefaultCallback(24)
        holder.context = settingsContext
        holder.resourceProvider = resourceProvider
        holder.sdkVersionProvider = sdkVersionProvider
        holder.eventListener = listener
        components = SubscriptionUnsubscriber(19, trustManager, holder)
    }
}

package ssl

import android.content.Context
import android.net.http.SslError
import policy.TrustPolicy
import ru.talnetro.webview.CertificateCache
import ru.talnetro.webview.CertificateValidationTask
import ru.talnetro.webview.TrustEventListener
import settings.TrustSettings

/**
 * Whether a web view may proceed past an SslError: CertificateValidationTask rechecks the page's
 * chain against the bundled certificates off the main thread, and its verdicts are cached.
 */
class SslErrorResolver(context: Context) {
    private val appContext = context.applicationContext
    private val cache = CertificateCache()

    /** callback gets true (proceed) or false (cancel) on the main thread. */
    fun resolve(callback: (Boolean) -> Unit, error: SslError) {
        CertificateValidationTask(
            appContext, error, error.url, TrustSettings(appContext), TrustPolicy(28), cache, callback, TrustEventListener.NO_OP
        ).executeOnExecutor(WebViewTrustManager.executor)
    }
}

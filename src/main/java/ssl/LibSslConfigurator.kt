/*
 * Builds an SslConfiguration by merging the system trust manager with one created by
 * CertificateUtils through TrustManagers.combine, then initializing a TLS SSLContext with the
 * result. The checked JCA failures are rethrown as IllegalStateException, so one RuntimeException
 * handler logs every setup failure and leaves sslConfiguration null.
 */
package ssl

import app.util.TrustManagers
import settings.TrustSettings
import policy.TrustPolicy
import app.util.CertificateUtils
import ru.talnetro.webview.TrustEventListener

import android.content.Context
import android.util.Log

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

internal class LibSslConfigurator(context: Context) {

    val sslConfiguration: SslConfiguration? = try {
        val appContext = context.applicationContext
        // listOfNotNull drops whichever factory returns null, so the combined manager is built
        // from the managers that were actually created.
        val trustManagers = listOfNotNull(
            // The system's roots.
            TrustManagers.create(null),
            CertificateUtils.createTrustManager(
                appContext,
                TrustSettings(appContext),
                TrustPolicy(28),
                TrustEventListener.NO_OP
            )
        )

        val trustManager = TrustManagers.combine(trustManagers)
        val sslSocketFactory = try {
            SSLContext.getInstance("TLS").apply {
                // Null key managers and a null random source make init use the provider defaults,
                // so only trust decisions are customized.
                init(null, arrayOf<X509TrustManager>(trustManager), null)
            }.socketFactory
        } catch (error: NoSuchAlgorithmException) {
            // The wrapping into an unchecked exception lets the outer catch handle this failure.
            throw IllegalStateException("No system TLS", error)
        } catch (error: KeyManagementException) {
            throw IllegalStateException("Failed to initialize SSLContext", error)
        }
        SslConfiguration(
            sslSocketFactory = sslSocketFactory,
            trustManager = trustManager
        )
    } catch (error: RuntimeException) {
        // A null result is the only signal of failure besides this log entry.
        Log.e(TAG, "Failed to initialize LibSSL; using the platform TLS configuration", error)
        null
    }

    private companion object {
        const val TAG = "LibSslConfigurator"
    }
}

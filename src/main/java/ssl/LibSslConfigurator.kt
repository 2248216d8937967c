package ssl

import trust.TrustManagers
import resources.ResourceProvider
import versions.SdkVersionProvider
import trustfactory.DefaultTrustFactory
import app.util.CertificateUtils
import ru.talnetro.webview.e_2

import android.content.Context
import android.util.Log

import java.security.KeyManagementException
import java.security.NoSuchAlgorithmException

import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager

internal class LibSslConfigurator(context: Context) {

    /**
     * Null when any step throws a RuntimeException, which is logged below.
     */
    val sslConfiguration: SslConfiguration? = try {
        val appContext = context.applicationContext
        val trustManagers = listOf(
            TrustManagers.create(
                DefaultTrustFactory(appContext, 1)
            ),
            CertificateUtils.trustManagerFromResources(
                appContext,
                ResourceProvider(appContext),
                SdkVersionProvider(28),
                e_2.Z0
            )
        )

        // The two sources are merged into the single X509TrustManager handed to SSLContext.
        val trustManager = TrustManagers.combine(trustManagers)
        // Checked exceptions are rethrown as IllegalStateException so the outer RuntimeException
        // catch turns them into a null configuration.
        val sslSocketFactory = try {
            SSLContext.getInstance("TLS").apply {
                // Null key managers and SecureRandom let the installed providers supply their
                // defaults.
                init(null, arrayOf<X509TrustManager>(trustManager), null)
            }.socketFactory
        } catch (error: NoSuchAlgorithmException) {
            throw IllegalStateException("No system TLS", error)
        } catch (error: KeyManagementException) {
            throw IllegalStateException("Failed to initialize SSLContext", error)
        }
        SslConfiguration(
            sslSocketFactory = sslSocketFactory,
            trustManager = trustManager
        )
    } catch (error: RuntimeException) {
        Log.e(TAG, "Failed to initialize LibSSL; using the platform TLS configuration", error)
        null
    }

    private companion object {
        const val TAG = "LibSslConfigurator"
    }
}

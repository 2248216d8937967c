package app.util

import android.content.Context
import policy.TrustPolicy
import ru.talnetro.webview.AiaCompletingTrustManagers
import settings.TrustSettings
import ru.talnetro.webview.TrustEventListener
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object CertificateUtils {
    /** A certificate from its DER or PEM bytes. */
    @JvmStatic
    @Throws(CertificateException::class)
    fun parseCertificate(bytes: ByteArray): X509Certificate =
        CertificateFactory.getInstance("X.509").generateCertificate(bytes.inputStream()) as X509Certificate

    /**
     * An AIA-completing trust manager that trusts the given certificates (DER or PEM) as roots;
     * IllegalStateException when one cannot be read.
     */
    @JvmStatic
    fun trustManagerFromCertificates(certificates: Array<ByteArray>, listener: TrustEventListener): X509TrustManager =
        try {
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
            certificates.forEachIndexed { index, bytes -> keyStore.setCertificateEntry("cert$index", parseCertificate(bytes)) }
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            factory.init(keyStore)
            AiaCompletingTrustManagers.wrap(factory.trustManagers.filterIsInstance<X509TrustManager>().first(), listener)
        } catch (error: GeneralSecurityException) {
            throw IllegalStateException("Failed to build a trust manager from certificates", error)
        } catch (error: java.io.IOException) {
            throw IllegalStateException("Failed to build a trust manager from certificates", error)
        }

    /** The trust manager over the bundled certificates that settings name; null when they cannot be read. */
    @JvmStatic
    fun createTrustManager(context: Context, settings: TrustSettings, policy: TrustPolicy, listener: TrustEventListener): X509TrustManager? =
        try {
            trustManagerFromCertificates(settings.certificates(), listener)
        } catch (error: RuntimeException) {
            null
        }

    /**
     * A socket factory that only reads a server's chain: it accepts any chain, which its caller
     * then checks with its own trust manager.
     */
    @JvmStatic
    fun createSslSocketFactory(): SSLSocketFactory =
        SSLContext.getInstance("TLS").apply { init(null, arrayOf(ChainReader), null) }.socketFactory

    private object ChainReader : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = Unit
        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = Unit
        override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()
    }
}

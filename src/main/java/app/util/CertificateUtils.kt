package app.util

import ru.talnetro.webview.AiaCompletingTrustManagers
import ru.talnetro.webview.TrustEventListener
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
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
}

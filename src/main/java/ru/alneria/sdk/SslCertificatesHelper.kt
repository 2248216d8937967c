/*
 * Collects the trusted issuer certificates from the default trust managers into one PEM-formatted
 * byte array, or returns null if loading fails.
 */
package ru.alneria.sdk

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

internal object SslCertificatesHelper {
    @JvmStatic
    fun getCertificates(): ByteArray? {
        val certBegin = "-----BEGIN CERTIFICATE-----\n".toByteArray()
        val certEnd = "\n-----END CERTIFICATE-----\n".toByteArray()

        val out = ByteArrayOutputStream()
        try {
            val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore makes the factory use the platform's default trust store.
            factory.init(null as KeyStore?)
            var certCount = 0
            for (trustManager in factory.trustManagers) {
                if (trustManager is X509TrustManager) {
                    val cal = trustManager.acceptedIssuers
                    for (cert in cal) {
                        out.write(certBegin)
                        // NO_WRAP keeps each DER-encoded certificate's Base64 on a single line
                        // between the markers, so three issuers yield three blocks back to back.
                        out.write(Base64.encode(cert.encoded, Base64.NO_WRAP))
                        out.write(certEnd)
                        certCount++;
                    }
                }
            }
            Logger.i("Loading ${certCount} system certificates")
            // An empty array, not null, is returned when no X509 trust manager or issuer is found.
            return out.toByteArray()
        } catch (e: Exception) {
            Logger.e("Failed to load system certificates", e)
            return null;
        }
    }
}

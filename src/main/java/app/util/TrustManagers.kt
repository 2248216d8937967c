/*
 * Builds X.509 trust managers from a key store and merges several into one that accepts a chain
 * when any of them does. create takes the factory's first X509 manager; combine tries the managers
 * in list order.
 */
package app.util

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object TrustManagers {
    /** The default algorithm's trust manager over keyStore; null takes the system's roots. */
    @JvmStatic
    fun create(keyStore: KeyStore?): X509TrustManager =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(keyStore)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }

    /** Trusts a chain that any of managers trusts; else throws the first one's refusal. */
    @JvmStatic
    fun combine(managers: List<X509TrustManager>): X509TrustManager = object : X509TrustManager {
        override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) =
            firstTrusting { it.checkClientTrusted(chain, authType) }

        override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) =
            firstTrusting { it.checkServerTrusted(chain, authType) }

        override fun getAcceptedIssuers(): Array<X509Certificate> =
            managers.flatMap { it.acceptedIssuers.asList() }.toTypedArray()

        // Tries each manager in order and returns at the first that does not throw; a refusal from
        // a later manager never replaces the first one kept.
        private fun firstTrusting(check: (X509TrustManager) -> Unit) {
            var refusal: CertificateException? = null
            for (manager in managers) {
                try {
                    return check(manager)
                } catch (error: CertificateException) {
                    if (refusal == null) refusal = error
                }
            }
            // With an empty list there is no refusal, so a generic exception is thrown.
            throw refusal ?: CertificateException("No trust manager")
        }
    }
}

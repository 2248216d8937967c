/*
 * Pairs an SSL socket factory with an X509 trust manager as one immutable value.
 */
package ssl

import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

internal data class SslConfiguration(
    val sslSocketFactory: SSLSocketFactory,
    val trustManager: X509TrustManager
)

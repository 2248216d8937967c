/*
 * Configures ALPN on TLS sockets through the standard SSLParameters API and reads back the
 * negotiated protocol, as a subclass of SslPlatform. The companion flag supportsAlpn is computed
 * once, from the Java specification version or, when that gives no number, by a reflective probe.
 */
package app.shimmer.support

import encoding.Base64UrlEncodeBytes
import http.HttpProtocol
import javax.net.ssl.SSLSocket

class AlpnSslPlatform: SslPlatform() {

    override fun configureAlpn(sslSocket: SSLSocket, hostname: String?, protocols: List<HttpProtocol>) {
        val parameters = sslSocket.sslParameters
        // HTTP_1_0 is dropped before offering. Each remaining protocol is offered by its toString
        // form, in the order given.
        parameters.applicationProtocols =
            protocols.filter { it != HttpProtocol.HTTP_1_0 }.map(HttpProtocol::toString).toTypedArray()
        // The edited parameters are written back so that the socket uses the new protocol list.
        sslSocket.sslParameters = parameters
    }

    override fun getSelectedProtocol(socket: SSLSocket): String? {
        return try {
            // Both null and an empty string mean that no protocol was selected, so both become
            // null.
            socket.applicationProtocol.takeIf { !it.isNullOrEmpty() }
        } catch (e: UnsupportedOperationException) {
            // A socket that throws UnsupportedOperationException here counts as having no selected
            // protocol.
            null
        }
    }

    companion object {
        // Java 9 or newer supports ALPN; without a readable version, probe for the method instead.
        @JvmField
        val supportsAlpn: Boolean = run {
            val versionProperty = System.getProperty("java.specification.version")
            // If the property is missing or parseIntOrNull gives null, the reflective probe below
            // decides.
            val version = if (versionProperty != null) Base64UrlEncodeBytes.parseIntOrNull(versionProperty) else null
            if (version != null) {
                version >= 9
            } else {
                try {
                    SSLSocket::class.java.getMethod("getApplicationProtocol")
                    true
                } catch (e: NoSuchMethodException) {
                    false
                }
            }
        }
    }
}

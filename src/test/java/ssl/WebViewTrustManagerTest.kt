/*
 * Checks WebViewTrustManager by making it the only trust manager of a TLS context. The server from
 * TlsServer.STAND_IN must answer 200. A server from another key store must fail the handshake with
 * an UntrustedChainException marked UNTRUSTED_ROOT somewhere in its cause chain.
 */
package ssl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.talnetro.webview.TrustResult
import ru.talnetro.webview.UntrustedChainException
import tlsserver.TlsServer
import java.net.URL
import java.nio.file.Path
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLHandshakeException

@RunWith(RobolectricTestRunner::class)
class WebViewTrustManagerTest {
    private val trustManager = WebViewTrustManager(RuntimeEnvironment.getApplication()).trustManager!!
    /**
     * A null key manager and a null random make init use their defaults; the only trust source is
     * the manager under test.
     */
    private val sslContext = SSLContext.getInstance("TLS").apply { init(null, arrayOf(trustManager), null) }

    /**
     * Only the first exception reaches the caller. The finally block still disconnects and stops
     * the server on every outcome.
     */
    private fun open(server: TlsServer): Int {
        val connection = URL(server.url("/pay")).openConnection() as HttpsURLConnection
        connection.sslSocketFactory = sslContext.socketFactory
        try {
            return connection.responseCode
        } finally {
            connection.disconnect()
            server.stop()
        }
    }

    @Test
    fun theBundledCertificateTrustsTheStandIn_andNoOtherServer() {
        assertEquals(200, open(TlsServer(TlsServer.STAND_IN, TlsServer.PASSWORD)))
        try {
            open(TlsServer(Path.of("src/test/resources/tls/other.p12"), TlsServer.PASSWORD))
            fail("another server's certificate was trusted")
        } catch (refused: SSLHandshakeException) {
            // The handshake exception can wrap the trust manager's exception several levels deep,
            // so the whole cause chain is searched for the first UntrustedChainException.
            val cause = generateSequence<Throwable>(refused) { it.cause }.filterIsInstance<UntrustedChainException>().firstOrNull()
            assertTrue(refused.toString(), cause?.result == TrustResult.UNTRUSTED_ROOT)
        }
    }
}

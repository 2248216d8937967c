/*
 * Checks the socket factory of LibSslConfigurator against two local TLS servers. The server built
 * from TlsServer.STAND_IN must answer with HTTP 200, and a server using another key store must
 * fail the handshake.
 */
package ssl

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tlsserver.TlsServer
import java.net.URL
import java.nio.file.Path
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException

@RunWith(RobolectricTestRunner::class)
class LibSslConfiguratorTest {
    private val configuration = LibSslConfigurator(RuntimeEnvironment.getApplication()).sslConfiguration!!

    /**
     * Returns the status code as text, or "refused" on a handshake failure. The outer finally
     * stops the server even when opening the connection throws.
     */
    private fun open(server: TlsServer): String = try {
        val connection = URL(server.url("/pay")).openConnection() as HttpsURLConnection
        // Replacing the factory means only the configuration's trust decides the handshake, not
        // the platform defaults.
        connection.sslSocketFactory = configuration.sslSocketFactory
        try {
            connection.responseCode.toString()
        } catch (refused: SSLHandshakeException) {
            "refused"
        } finally {
            connection.disconnect()
        }
    } finally {
        server.stop()
    }

    @Test
    fun itsSocketFactoryTrustsTheBundledCertificate_andRefusesAnotherServer() {
        assertEquals("200", open(TlsServer(TlsServer.STAND_IN, TlsServer.PASSWORD)))
        assertEquals("refused", open(TlsServer(Path.of("src/test/resources/tls/other.p12"), TlsServer.PASSWORD)))
    }
}

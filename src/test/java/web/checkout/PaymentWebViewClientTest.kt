/*
 * Tests how PaymentWebViewClient answers a certificate error, with an SslErrorResolver inside a
 * state holder. verdict builds an SslError from a key store's certificate and a URL, passes a
 * recording handler, and pumps the main looper until proceed or cancel is called. The error is
 * allowed only when the certificate belongs to the STAND_IN server and is the one that server
 * shows. Once given, an answer stays the same after the servers stop.
 */
package web.checkout

import android.net.http.SslCertificate
import android.net.http.SslError
import android.os.Looper
import android.webkit.SslErrorHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ssl.SslErrorResolver
import state.MutableSerializableStateHolder
import tlsserver.TlsServer
import java.nio.file.Files
import java.nio.file.Path
import java.security.KeyStore
import java.security.cert.X509Certificate

@RunWith(RobolectricTestRunner::class)
class PaymentWebViewClientTest {
    private val context = RuntimeEnvironment.getApplication()
    private val client = PaymentWebViewClient(MutableSerializableStateHolder(SslErrorResolver(context)), { false }, context)
    private val other = Path.of("src/test/resources/tls/other.p12")

    /**
     * Loads the PKCS12 store with the shared test password and takes the certificate under its
     * first alias.
     */
    private fun certificate(keyStore: Path): X509Certificate = KeyStore.getInstance("PKCS12").run {
        Files.newInputStream(keyStore).use { load(it, TlsServer.PASSWORD.toCharArray()) }
        getCertificate(aliases().nextElement()) as X509Certificate
    }

    /** What the client tells the web view for an SslError on url with the certificate of keyStore. */
    private fun verdict(keyStore: Path, url: String): String {
        var answer: String? = null
        // Records whichever of proceed or cancel the client calls; if both are called, the last
        // one wins.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        // The web view argument is null; the client works only with the handler and the error,
        // which carries the certificate and the URL.
        client.onReceivedSslError(null, handler, SslError(SslError.SSL_UNTRUSTED, SslCertificate(certificate(keyStore)), url))
        // The answer can arrive later through the main looper, so the loop sleeps and idles it for
        // up to 20 s and returns "no answer" on timeout.
        val deadline = System.currentTimeMillis() + 20_000
        while (answer == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return answer ?: "no answer"
    }

    @Test
    fun aCertificateErrorOnTheStandInProceeds_onAnotherServerCancels() {
        val standIn = TlsServer(TlsServer.STAND_IN, TlsServer.PASSWORD)
        val another = TlsServer(other, TlsServer.PASSWORD)
        try {
            assertEquals("proceed", verdict(TlsServer.STAND_IN, standIn.url("/pay")))
            assertEquals("cancel", verdict(other, another.url("/pay")))
            // The error's certificate must be the one the server shows.
            assertEquals("cancel", verdict(other, standIn.url("/pay")))
        } finally {
            // The servers are stopped in finally so a failed assertion does not leave them
            // running.
            standIn.stop()
            another.stop()
        }
    }

    @Test
    fun verdictsAreCached_soAServerGoneGetsTheSameAnswer() {
        val standIn = TlsServer(TlsServer.STAND_IN, TlsServer.PASSWORD)
        val another = TlsServer(other, TlsServer.PASSWORD)
        assertEquals("proceed", verdict(TlsServer.STAND_IN, standIn.url("/")))
        assertEquals("cancel", verdict(other, another.url("/")))
        standIn.stop()
        another.stop()
        assertEquals("proceed", verdict(TlsServer.STAND_IN, standIn.url("/")))
        assertEquals("cancel", verdict(other, another.url("/")))
    }
}

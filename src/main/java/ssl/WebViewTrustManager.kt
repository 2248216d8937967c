/*
 * Reads one certificate from the raw resource R.raw.super_ssupper and builds an X509 trust manager
 * from it through CertificateUtils. A read failure or any RuntimeException during setup is logged
 * and leaves trustManager null. The class also exposes a main-looper Handler and a two-thread
 * executor that is shared through the companion object.
 */
package ssl

import app.util.CertificateUtils
import ru.talnetro.webview.TrustEventListener

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import javax.net.ssl.X509TrustManager

internal class WebViewTrustManager(context: Context) {

    val mainHandler: Handler = Handler(Looper.getMainLooper())
    val trustManager: X509TrustManager? = try {
        val appContext = context.applicationContext
        val certificateBytes = try {
            // use closes the resource stream even if readBytes throws.
            appContext.resources.openRawResource(R.raw.super_ssupper).use { it.readBytes() }
        } catch (error: IOException) {
            // The IOException is wrapped as an unchecked exception, so the outer catch logs it and
            // yields null.
            throw IllegalStateException("Failed to create cert", error)
        }
        CertificateUtils.trustManagerFromCertificates(
            arrayOf(certificateBytes),
            TrustEventListener.NO_OP
        )
    } catch (error: RuntimeException) {
        Log.e("WebViewSslErrorHandler", "Failed to initialize the Example WebView trust manager", error)
        null
    }

    companion object {
        /**
         * Created once, when the companion is first accessed, and shared by every instance.
         */
        val executor: ExecutorService = Executors.newFixedThreadPool(2)
    }
}

package popup

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * The client of a page's popup window: the first url the popup goes to is handed to onNewWindow (which
 * opens it outside the web view) and the popup stops there; its certificate errors go to the opener's
 * client.
 */
class DelegatingWebViewClient(
    private val original: WebViewClient,
    private val popup: WebView,
    private val onNewWindow: (String) -> Unit,
) : WebViewClient() {
    private var opened = false

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        request?.url?.toString()?.let(::open)
        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        url?.let(::open)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError) =
        original.onReceivedSslError(view, handler, error)

    private fun open(url: String) {
        if (opened) return
        opened = true
        popup.stopLoading()
        onNewWindow(url)
    }
}

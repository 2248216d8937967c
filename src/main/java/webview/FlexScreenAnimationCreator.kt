package webview

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import io.flutter.plugins.urllauncher.WebViewActivity

/** The client of a new window of the in-app browser (kind 0): its url opens in the browser's own web view. */
class FlexScreenAnimationCreator(private val chromeClient: FlutterWebChromeClient) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        (chromeClient.owner as WebViewActivity).webview.loadUrl(request?.url?.toString() ?: return false)
        return true
    }
}

/*
 * Passes WebView callbacks to the shared state holder and decides which navigations leave the
 * WebView. Main-frame network or HTTP failures set an Error state. A finished page sets Loading
 * unless the state is already Error or Loading. SSL errors go to the holder's resolver, and
 * navigations are offered first to requestHandler, then market links to another app.
 */
package web.checkout

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import state.MutableSerializableStateHolder

internal class PaymentWebViewClient(
    private val stateHolder: MutableSerializableStateHolder,
    private val requestHandler: (WebResourceRequest) -> Boolean,
    private val context: Context
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        // Error is never overwritten here, so a failure stays in the state after the page
        // finishes.
        if (stateHolder.state.value !is Error &&
            stateHolder.state.value !is Loading
        ) {
            stateHolder.state.value = Loading
        }
        super.onPageFinished(view, url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // Failures of images, scripts and other subresources leave the state unchanged, and a
        // missing description gives an empty reason.
        if (request?.isForMainFrame == true) {
            stateHolder.state.value = Error(
                error?.description?.toString() ?: ""
            )
        }
        super.onReceivedError(view, request, error)
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        if (request?.isForMainFrame == true) {
            // For status 404 with phrase Not Found the reason is "404 Not Found", and a missing
            // response gives just a single space.
            stateHolder.state.value = Error(
                "${errorResponse?.statusCode ?: ""} ${errorResponse?.reasonPhrase ?: ""}"
            )
        }
        super.onReceivedHttpError(view, request, errorResponse)
    }

    /**
     * super is not called, so the handler is settled only when the resolver invokes the callback:
     * true proceeds and false cancels.
     */
    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError
    ) {
        // The resolver decides whether the page may proceed despite the certificate error.
        stateHolder.sslErrorResolver.resolve(
            { proceed -> if (proceed) handler?.proceed() else handler?.cancel() },
            error
        )
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // true from requestHandler means it consumed the request, so the WebView loads nothing.
        if (requestHandler.invoke(request)) {
            return true
        }

        // Store links are handed over to the store app.
        if (request.url.scheme == MARKET_SCHEME) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                context.startActivity(intent)
                return true
            } catch (throwable: ActivityNotFoundException) {
                // If no app can open the link, false lets the WebView try to load it itself.
                return false
            }
        }
        return super.shouldOverrideUrlLoading(view, request)
    }

    companion object {
        const val MARKET_SCHEME: String = "market"
    }
}

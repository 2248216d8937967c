/*
 * Connects Android WebView callbacks to the host behind WebViewHost. Page start, page finish and
 * main-frame load errors are reported through sdkController.config, and each of them can trigger
 * the actions configured in bridge.customProps. customProps is reread on every callback and may be
 * null, which turns off most optional behaviour. Resource, HTTP and render-process failures reach
 * bridge.reportError only when the matching logConfig flag is set. Whether an SSL error may
 * proceed is left to the injected resolver.
 */
package bdui.webview

import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Build
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.util.Analytics_ErrorLogger
import app.webview3.HttpErrorInfo
import app.webview3.RenderProcessGone
import app.webview3.ResourceErrorInfo
import app.webview3.UrlMatchType
import app.webview3.WebViewErrorInfo
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl as ActionHandler
import webview.events.LoadStarted
import webview.events.PageLoadError
import webview.events.PageLoadFinished
import webview.events.PageLoadStarted
import ssl.SslErrorResolver as ErrorReporter2

class BduiWebViewClient(
    private val errorReporter: ErrorReporter2,
    private val bridge: WebViewHost,
    private val actionHandler: ActionHandler
) : WebViewClient() {
    /**
     * The order is: inject the message listener, run the matching on-load actions, request the
     * HTML size, then report PageLoadFinished.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        val normalizedUrl = bridge.normalizeUrl(url)
        val sdkController = bridge.sdkController
        
        view?.let { wv ->
            if (bridge.jsBridge != null) {
                wv.loadUrl("javascript:(function() {window.parent.addEventListener ('message', function(event) { if (event.origin === window.location.origin) TelnoTiaAndroid.receiveMessage(JSON.stringify(event.data));});})()")
            }
        }
            
        val customProps = bridge.customProps
        // CONTAINS is case-sensitive, and a null url matches no CONTAINS entry; for example,
        // pattern "/done" with url ".../done?id=1" matches CONTAINS but not EQUALS.
        val onLoadActions = customProps?.onLoadCompleteList?.filter {
            when (it.matchType) {
                UrlMatchType.CONTAINS -> url != null && url.contains(it.urlPattern, false)
                UrlMatchType.EQUALS -> it.urlPattern == url
            }
        }
            
        onLoadActions?.forEach {
            actionHandler.handleAction(it.action)
        }
            
        // Measurement is off unless customProps exists and enables it; the script returns the
        // character count of the serialized document, which PageHeightCallback receives together
        // with the normalized URL.
        val enableHtmlSize = customProps?.enableHtmlSize ?: false
        if (enableHtmlSize && view != null) {
            view.evaluateJavascript(
                "document.documentElement.outerHTML.length",
                PageHeightCallback(bridge, normalizedUrl)
            )
        }
        
        sdkController.config.report(
            PageLoadFinished(normalizedUrl)
        )
    }
    
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        val sdkController = bridge.sdkController
        val customProps = bridge.customProps
        
        // The configured start action runs before PageLoadStarted is reported.
        customProps?.onPageLoadStartedAction?.let { action ->
            actionHandler.handleAction(action)
        }
        
        sdkController.config.report(
            PageLoadStarted(bridge.normalizeUrl(url))
        )
    }
    
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        
        val url = request?.url?.toString()
        // A missing request counts as a main-frame failure, so it takes the full error path.
        val isForMainFrame = request?.isForMainFrame ?: true
        val customProps = bridge.customProps
        val authRequired = customProps?.authRequired ?: false
        
        if (isForMainFrame) {
            // Example: a blank description with code -2 gives "Unknown error code=-2", and a null
            // error gives only "Unknown error".
            val exception = Exception(
                "${error?.description?.takeIf { !it.isNullOrBlank() } ?: "Unknown error"}${error?.let { " code=${it.errorCode}" } ?: ""}"
            )
            
            bridge.reportError(
                authRequired = authRequired,
                errorInfo = WebViewErrorInfo(
                    exception = exception,
                    errorCode = error?.errorCode,
                    url = url
                ),
                fallbackUrl = url ?: customProps?.url ?: ""
            )
            
            bridge.sdkController.config.report(
                PageLoadError(exception, bridge.normalizeUrl(url))
            )

            customProps?.onErrorAction?.let { action ->
                actionHandler.handleAction(action)
            }
        } else {
            val logConfig = customProps?.logConfig
            val handleLoadErrors = logConfig?.handleLoadErrors ?: false
            if (customProps != null && handleLoadErrors) {
                bridge.reportError(
                    authRequired = customProps.authRequired,
                    errorInfo = ResourceErrorInfo(
                        description = error?.description?.toString(),
                        errorCode = error?.errorCode,
                        url = url
                    ),
                    fallbackUrl = url ?: customProps.url
                )
            }
        }
    }
    
    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        
        // A missing response yields status -1 and an empty reason instead of failing.
        val statusCode = errorResponse?.statusCode ?: -1
        val reason = errorResponse?.reasonPhrase ?: ""
        val errorUrl = request?.url?.toString().orEmpty()
        val isForMainFrame = request?.isForMainFrame ?: true

        // Main-frame HTTP errors only go to analytics; they do not reach reportError and do not
        // run onErrorAction.
        if (isForMainFrame) {
            Analytics_ErrorLogger.logError(
                bridge.sdkController.config,
                Exception(
                    "Main frame HTTP error status=$statusCode reason=$reason url=$errorUrl"
                ),
                "bdui_webview_http_error"
            )
        } else {
            val customProps = bridge.customProps
            val logConfig = customProps?.logConfig
            val handleLoadErrors = logConfig?.handleLoadErrors ?: false
            if (customProps != null && handleLoadErrors) {
                bridge.reportError(
                    authRequired = customProps.authRequired,
                    errorInfo = HttpErrorInfo(
                        description = reason,
                        statusCode = statusCode,
                        url = errorUrl
                    ),
                    fallbackUrl = errorUrl
                )
            }
        }
    }
    
    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError) {
        // The reporter decides whether the page may proceed despite the SSL error
        errorReporter.resolve(
            { proceed: Boolean -> if (proceed) handler?.proceed() else handler?.cancel() },
            error
        )
    }
    
    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        val logConfig = bridge.customProps?.logConfig
        val handleRenderGone = logConfig?.handleRenderGone ?: false
        if (bridge.customProps != null && handleRenderGone) {
            val crashed = detail?.didCrash() ?: false
            // rendererPriorityAtExit exists only from API 29 (Q); on older devices, or with no
            // detail, the priority is -1.
            val rendererPriority = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                detail?.rendererPriorityAtExit() ?: -1
            } else -1
            val authRequired = bridge.customProps?.authRequired ?: false
            // If the view or its URL is null, the text "unknown" is normalized and passed on as
            // the fallback URL.
            val url = view?.url ?: "unknown"
            
            bridge.reportError(
                authRequired = authRequired,
                errorInfo = RenderProcessGone(rendererPriority, crashed),
                fallbackUrl = bridge.normalizeUrl(url)
            )
        }
        // Reporting does not change the return value; the result is whatever the base
        // implementation decides.
        return super.onRenderProcessGone(view, detail)
    }
    
    /**
     * This callback is only observed, never altered: when interception logging is enabled it
     * reports LoadStarted, with "GET" assumed for a null method, and the base implementation still
     * supplies the response.
     */
    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {
        val logConfig = bridge.customProps?.logConfig
        val interceptRequests = logConfig?.interceptRequests ?: false
        
        if (bridge.customProps != null && interceptRequests && request != null) {
            bridge.sdkController.config.report(
                LoadStarted(
                    method = request.method ?: "GET",
                    url = bridge.normalizeUrl(request.url?.toString()),
                    isForMainFrame = request.isForMainFrame
                )
            )
        }
        return super.shouldInterceptRequest(view, request)
    }
}

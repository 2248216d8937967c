package bdui.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.browser.customtabs.CustomTabsIntent
import app.util.WebViewEvent
import app.variables.VariableSetter
import app.webview3.FlexSdkController
import app.webview3.OpenTarget
import app.webview3.WebViewCustomProps
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.customview.DivCustomActionHandlerImpl
import com.yandex.fintechsdk.adapters.flex.sdk.impl.divkit.expression.BduiExpressionResolverImpl
import org.json.JSONObject
import popup.WindowPolicy
import webview.FlutterWebChromeClient
import webview.events.NewTab
import webview.events.PostMessage
import webview.events.WebViewOpened
import java.util.Locale

/**
 * The flex custom view "DivCustomWebView": a web view on the props' url. Once bound to its div, its
 * pages go through BduiWebViewClient (load events, the props' actions, errors, certificate errors) and
 * FlutterWebChromeClient kind 1 (dialogs, console errors, new windows: opened as allowNewTabType says).
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class WebViewHost(
    context: Context,
    renderer: VariableSetter?,
    val sdkController: FlexSdkController,
    val customProps: WebViewCustomProps?,
) : FrameLayout(context) {

    val config: WebViewCustomProps? get() = customProps

    val windowPolicy: WindowPolicy = when (customProps?.allowNewTabType) {
        OpenTarget.SYSTEM_TAB -> WindowPolicy.CustomTabs
        OpenTarget.BROWSER -> WindowPolicy.ExternalBrowser
        // INPLACE or none: no new window, the page opens its links in place.
        else -> WindowPolicy.Disabled
    }

    /** Gets the page's posted messages (with onPostMessage in the props). */
    val jsBridge: Any? = customProps?.onPostMessage?.let { PostMessageBridge() }

    val webView = WebView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /** The page's client, set once the view is bound to its div. */
    lateinit var actionModule: BduiWebViewClient
        private set

    init {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.setSupportMultipleWindows(windowPolicy != WindowPolicy.Disabled)
        webView.settings.javaScriptCanOpenWindowsAutomatically = windowPolicy != WindowPolicy.Disabled
        jsBridge?.let { webView.addJavascriptInterface(it, "TelnoTiaAndroid") }
    }

    fun bind(actionHandler: DivCustomActionHandlerImpl, resolver: BduiExpressionResolverImpl) {
        actionModule = BduiWebViewClient(sdkController.reporter, this, actionHandler)
        webView.webViewClient = actionModule
        webView.webChromeClient = FlutterWebChromeClient(this, 1)
        val url = customProps?.url ?: return
        sdkController.config.report(WebViewOpened(normalizeUrl(url)))
        webView.loadUrl(url)
    }

    /** The url as the events name it: without its query and fragment, unless full urls are logged. */
    fun normalizeUrl(url: String?): String =
        if (customProps?.enableFullUrlLogging == true) url.orEmpty() else url.orEmpty().substringBefore('?').substringBefore('#')

    fun eventPayload(url: String): String = normalizeUrl(url)

    /** Reports what went wrong on the page at url to the error reporter (analytics). */
    fun reportError(authRequired: Boolean, errorInfo: WebViewEvent, fallbackUrl: String) {
        sdkController.config.reportError(
            "bdui_webview_error", Exception("$errorInfo at ${normalizeUrl(fallbackUrl)}" + if (authRequired) " (auth required)" else "")
        )
    }

    /** A new window the page opened at url: an http(s) link opens as the window policy says. */
    fun openWindow(url: String) {
        sdkController.config.report(NewTab(eventPayload(url)))
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return
        val scheme = uri.scheme?.lowercase(Locale.ROOT)
        if (scheme != "http" && scheme != "https") return
        when (windowPolicy) {
            WindowPolicy.Disabled -> Unit
            WindowPolicy.CustomTabs -> {
                val opened = runCatching {
                    val tabs = CustomTabsIntent.Builder().setShowTitle(true).build()
                    // Starting from a non-activity context needs a new task.
                    if (context !is Activity) tabs.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    tabs.launchUrl(context, uri)
                }.isSuccess
                // If the custom tab cannot be launched, the link opens in the browser.
                if (!opened) openInBrowser(uri)
            }
            WindowPolicy.ExternalBrowser -> openInBrowser(uri)
        }
    }

    private fun openInBrowser(uri: Uri) {
        runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
    }

    inner class PostMessageBridge {
        @JavascriptInterface
        fun receiveMessage(message: String) {
            val type = runCatching { JSONObject(message).optString("type") }.getOrDefault("")
            sdkController.config.report(PostMessage(type))
        }
    }
}

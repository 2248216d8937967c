package ru.renvoza.bristol_app

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import bdui.webview.WebViewHost
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * The user on the web view of the flex screen on top, the runner playing the web engine (Robolectric's
 * web view loads nothing): "load" fetches the page the web view was told to load and tells its client
 * what a web view would (started, the error, finished); "openWindow" clicks the page's link that opens
 * a new window (its window.open url): the chrome client makes the window, whose client gets its url.
 * Answers what happened, the app's analytics meanwhile, and what the screen shows then.
 */
internal fun DartSide.webView(args: Map<*, *>): String {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
    val host = findWebViewHost(content) ?: return "no web view"
    val url = shadowOf(host.webView).lastLoadedUrl ?: return "no page loaded"
    val logged = ShadowLog.getLogs().size
    val did = when (args["action"]) {
        "load" -> loadPage(host.webView, url)
        "openWindow" -> openWindow(host.webView, url)
        else -> return "not implemented"
    }
    repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    val analytics = ShadowLog.getLogs().drop(logged).map { it.msg }.filter { it.startsWith("analytics") }
    val screen = content.getChildAt(content.childCount - 1)
    return "$did; ${analytics.joinToString("; ")}; shows ${describe(screen)}"
}

private fun findWebViewHost(view: View): WebViewHost? = view as? WebViewHost
    ?: (view as? ViewGroup)?.let { group -> (group.childCount - 1 downTo 0).firstNotNullOfOrNull { findWebViewHost(group.getChildAt(it)) } }

private class PageRequest(private val url: String) : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = false
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}

/** The page at url: its status code and text, or the connection's failure. */
private fun fetch(url: String): Pair<Int, String> {
    val connection = URL(url).openConnection() as HttpURLConnection
    connection.connectTimeout = 3000
    val code = connection.responseCode
    val text = (if (code < 400) connection.inputStream else connection.errorStream)?.use { String(it.readBytes()) }.orEmpty()
    return code to text
}

private fun loadPage(web: WebView, url: String): String {
    val client = web.webViewClient
    client.onPageStarted(web, url, null)
    val result = try {
        val (code, _) = fetch(url)
        if (code >= 400) {
            client.onReceivedHttpError(web, PageRequest(url), WebResourceResponse("text/html", "utf-8", code, "Not Found", emptyMap(), null))
        }
        "page $url: $code"
    } catch (e: IOException) {
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_CONNECT
            override fun getDescription(): CharSequence = e.message ?: "connection failed"
        }
        client.onReceivedError(web, PageRequest(url), error)
        "page $url: not loaded ($e)"
    }
    client.onPageFinished(web, url)
    return result
}

private fun openWindow(web: WebView, url: String): String {
    val target = Regex("window\\.open\\('([^']*)'").find(fetch(url).second)?.groupValues?.get(1) ?: return "the page opens no window"
    val windowUrl = URL(URL(url), target).toString()
    val transport = web.WebViewTransport()
    val created = web.webChromeClient!!.onCreateWindow(web, false, true, Message.obtain(Handler(Looper.getMainLooper()), 0, transport))
    val window = transport.webView ?: return "no window made for $windowUrl (created: $created)"
    window.webViewClient.onPageStarted(window, windowUrl, null)
    val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    val how = when {
        opened == null -> "not opened"
        opened.hasExtra("android.support.customtabs.extra.SESSION") -> "opened in a custom tab: ${opened.data}"
        else -> "opened: ${opened.action} ${opened.data}"
    }
    return "window $windowUrl $how"
}

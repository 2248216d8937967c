/*
 * Tests the web view that a flex screen hosts, driven through DartSide. open shows the webview
 * path with the given params, and user drives the page by a named action, returning text that
 * joins the page's result with the analytics it reported. The tests cover the page load with its
 * start and finish events, and a new window sent to a custom tab. They also cover HTTP and
 * connection errors reaching the error reporter, and the chrome client's handling of console
 * messages and confirms.
 */
package bdui.webview

import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import ru.renvoza.bristol_app.DartSide

@RunWith(RobolectricTestRunner::class)
class WebViewHostTest {
    private val dart = DartSide()

    private fun open(params: Map<String, String>) = dart.flex("open", mapOf("path" to "webview", "params" to params), 10_000)

    private fun user(action: String) = dart.run("user", "webview", mapOf("action" to action))

    @Test
    fun aScreensWebViewHandlesItsPage_andOpensItsNewWindowInACustomTab() {
        val opened = open(mapOf("page" to "checkout"))
        assertTrue(opened, opened.startsWith("Rendered from Network; shows FrameLayout") && opened.endsWith("\"Checkout\""))
        val loaded = user("load")
        assertTrue(loaded, loaded.startsWith("page http") && "/web/checkout: 200; analytics: PageLoadStarted(" in loaded && "PageLoadFinished(" in loaded)
        val window = user("openWindow")
        // The \1 backreference makes the regex require the same terms URL in the window line, in
        // the custom tab and in the NewTab event.
        assertTrue(window, Regex("window (\\S+/web/terms) opened in a custom tab: \\1; analytics: NewTab\\(url=\\1\\)").containsMatchIn(window))
    }

    @Test
    fun pageErrorsReachTheErrorReporter_aFailedMainFrameRunsTheErrorAction() {
        open(mapOf("page" to "missing"))
        val missing = user("load")
        assertTrue(missing, "analytics error: bdui_webview_http_error" in missing && "status=404" in missing && missing.endsWith("\"Checkout\""))
        // Port 9 on the loopback address is expected to refuse the connection, so the main frame
        // fails with error code -6 and the error action shows Page failed.
        open(mapOf("url" to "http://127.0.0.1:9/checkout"))
        val failed = user("load")
        assertTrue(failed, "analytics error: bdui_webview_error" in failed && "errorCode=-6" in failed && failed.endsWith("shows FrameLayout 320x470 \"Page failed\""))
    }

    @Test
    fun consoleErrorsAreReported_andThePagesConfirmGetsTheUsersAnswer() {
        open(mapOf("page" to "checkout"))
        // Searches the content view depth-first for the first WebViewHost, so the test reaches the
        // chrome client of the web view the screen actually made.
        fun find(v: View): WebViewHost? = v as? WebViewHost ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val chrome = find(dart.activity.findViewById<View>(android.R.id.content)!!)!!.webView.webChromeClient!!
        val logged = ShadowLog.getLogs().size
        chrome.onConsoleMessage(ConsoleMessage("log line", "app.js", 3, ConsoleMessage.MessageLevel.LOG))
        chrome.onConsoleMessage(ConsoleMessage("pay is not defined", "app.js", 12, ConsoleMessage.MessageLevel.ERROR))
        // Only logs added after the count taken above, and starting with analytics error, are
        // counted. So the LOG-level message produces no report and the ERROR one produces exactly
        // one.
        val reported = ShadowLog.getLogs().drop(logged).filter { it.msg.startsWith("analytics error") }
        assertEquals(1, reported.size)
        assertTrue(reported[0].toString(), "ConsoleMessageData(line=12, message=pay is not defined, source=app.js)" in reported[0].toString())

        // The user answers the page's confirm: OK confirms it, Cancel cancels it (Robolectric's JsResult records a cancel).
        val answers = listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE).map { button ->
            var confirmed = false
            // The listener receives the result, so confirmed turns true only when the dialog's OK
            // confirms it.
            val result = JsResult { confirmed = it.result }
            chrome.onJsConfirm(null, null, "Pay 250 RUB?", result)
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            // Idling the main looper runs the button's click handling before the result is read.
            shadowOf(Looper.getMainLooper()).idle()
            if (shadowOf(result).wasCancelled()) "cancelled" else if (confirmed) "confirmed" else "no answer"
        }
        assertEquals(listOf("confirmed", "cancelled"), answers)
    }
}

package bdui.webview

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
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
        assertTrue(window, Regex("window (\\S+/web/terms) opened in a custom tab: \\1; analytics: NewTab\\(url=\\1\\)").containsMatchIn(window))
    }

    @Test
    fun pageErrorsReachTheErrorReporter_aFailedMainFrameRunsTheErrorAction() {
        open(mapOf("page" to "missing"))
        val missing = user("load")
        assertTrue(missing, "analytics error: bdui_webview_http_error" in missing && "status=404" in missing && missing.endsWith("\"Checkout\""))
        open(mapOf("url" to "http://127.0.0.1:9/checkout"))
        val failed = user("load")
        assertTrue(failed, "analytics error: bdui_webview_error" in failed && "errorCode=-6" in failed && failed.endsWith("shows FrameLayout 320x470 \"Page failed\""))
    }
}

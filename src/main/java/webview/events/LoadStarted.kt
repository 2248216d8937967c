/*
 * Builds the webview_load_started event; method may be null, and the main-frame flag is stored as
 * "true" or "false".
 */
package webview.events

import app.request4.NamedParams

data class LoadStarted(
    val isForMainFrame: Boolean,
    val method: String?,
    val url: String,
) : NamedParams(
    name = "webview_load_started",
    params = mapOf(
        "type" to "bdui_webview",
        "url" to url,
        "method" to method,
        "is_for_main_frame" to isForMainFrame.toString(),
    ),
)

/*
 * Builds the webview_page_load_error event, keeping the exception only as its toString text.
 */
package webview.events

import app.request4.NamedParams

data class PageLoadError(val error: Exception, val url: String) : NamedParams(
    name = "webview_page_load_error",
    params = mapOf(
        "url" to url,
        "error" to error.toString(),
        "type" to "bdui_webview",
    )
)

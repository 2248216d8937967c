/*
 * Builds the webview_closed event for the given url with the fixed type entry.
 */
package webview.events

import app.request4.NamedParams

data class WebViewClosed(val url: String) :
    NamedParams(name = "webview_closed", params = mapOf("type" to "bdui_webview", "url" to url))

/*
 * Builds the webview_opened event for the given url with the fixed type entry.
 */
package webview.events

import app.request4.NamedParams

data class WebViewOpened(val url: String) :
    NamedParams(name = "webview_opened", params = mapOf("type" to "bdui_webview", "url" to url))

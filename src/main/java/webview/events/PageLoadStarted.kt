/*
 * Builds the webview_page_load_started event carrying the url and the fixed type.
 */
package webview.events

import app.request4.NamedParams

data class PageLoadStarted(val url: String) :
    NamedParams(name = "webview_page_load_started", params = mapOf("type" to "bdui_webview", "url" to url))

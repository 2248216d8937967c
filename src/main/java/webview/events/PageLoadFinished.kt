/*
 * Builds the webview_page_load_finished event from the given url and the fixed type.
 */
package webview.events

import app.request4.NamedParams

data class PageLoadFinished(val url: String) :
    NamedParams(name = "webview_page_load_finished", params = mapOf("url" to url, "type" to "bdui_webview"))

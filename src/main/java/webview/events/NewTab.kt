/*
 * Builds the webview_new_tab event, adding a url key only when url is non-null.
 */
package webview.events

import app.request4.NamedParams

data class NewTab(val url: String?) :
    NamedParams(name = "webview_new_tab", params = buildMap {
        put("type", "bdui_webview")
        if (url != null) {
            put("url", url)
        }
    })

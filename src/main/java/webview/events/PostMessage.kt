/*
 * Builds the webview_post_message event; type here is the caller's value, not fixed.
 */
package webview.events

import app.request4.NamedParams

data class PostMessage(val type: String) : NamedParams(name = "webview_post_message", params = mapOf("type" to type))

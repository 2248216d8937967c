package app.webview3

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Custom properties for a WebView.
 */
@Serializable
data class WebViewCustomProps(
    val url: String,
    val allowNewTabType: OpenTarget? = null,
    val authRequired: Boolean = false,
    val colors: WebViewColors? = null,
    val enableFullUrlLogging: Boolean? = null,
    val enableHtmlSize: Boolean? = null,
    val logConfig: WebViewSettings? = null,
    val onErrorAction: JsonObject? = null,
    val onLoadCompleteList: List<LoadCompleteAction>? = null,
    val onPageLoadStartedAction: JsonObject? = null,
    val onPostMessage: List<JsonElement>? = null,
)

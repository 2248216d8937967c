package app.webview3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The web view's colors (none is read yet). */
@Serializable
class WebViewColors

/** What of a page's life the web view reports. */
@Serializable
data class WebViewSettings(
    val handleLoadErrors: Boolean = false,
    val handleRenderGone: Boolean = false,
    val interceptRequests: Boolean = false,
    val reportConsoleErrors: Boolean = false,
)

/**
 * How a loaded page's url is matched against a pattern. It is `MatchMode` (serial
 * name `...webview.model.UrlMatch`), whose entries CONTAINING and EXACT are the names its serializer reads.
 */
@Serializable
enum class UrlMatchType { @SerialName("CONTAINING") CONTAINS, @SerialName("EXACT") EQUALS }

/** The div action run once a page whose url matches finished loading. */
@Serializable
data class LoadCompleteAction(val urlPattern: String, val matchType: UrlMatchType = UrlMatchType.CONTAINS, val action: JsonObject)

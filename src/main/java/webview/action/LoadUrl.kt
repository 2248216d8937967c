/*
 * Describes asking a web view to load a URL with extra headers through the given facade. Equality
 * compares only headers, URL and facade.
 */
package webview.action

import app.core.MixedHolder
import hashmap.iterators.EventParams

// Cookies, caching and DOM storage are fixed for this action and take part in equality, hashing and printing.
internal class LoadUrl(
    val extraHeaders: EventParams,
    val url: String,
    val webViewFacade: MixedHolder,
) : WebViewAction {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoadUrl) return false
        return extraHeaders == other.extraHeaders &&
            url == other.url &&
            webViewFacade == other.webViewFacade
    }

    override fun hashCode(): Int {
        // Starts from the empty list's hash (1), then folds in with multiplier 31: headers, two
        // false flags (each 1237), url, facade.
        var result = emptyList<Any>().hashCode()
        result = result * 31 + extraHeaders.hashCode()
        result = result * 31 + false.hashCode()
        result = result * 31 + false.hashCode()
        result = result * 31 + url.hashCode()
        result = result * 31 + webViewFacade.hashCode()
        return result
    }

    override fun toString(): String =
        "LoadUrl(extraCookies=${emptyList<Any>()}, extraHeaders=$extraHeaders" +
            ", isCachingEnabled=false, isDomStorageEnabled=false, url=$url, webViewFacade=$webViewFacade)"
}

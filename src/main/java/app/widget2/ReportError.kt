/*
 * Hands a URL to outside handling through an OpenExternalUrl side effect. When the load was a
 * redirect, CloseScreen follows, so the web view screen closes as well.
 */
package app.widget2

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.postSideEffect
import web.checkout.UrlLoad
import webview.action.CloseScreen
import webview.action.OpenExternalUrl
import webview.action.WebViewSideEffect

internal suspend fun SimpleSyntax<WebViewState, WebViewSideEffect>.openExternalUrl(event: UrlLoad) {
    postSideEffect(OpenExternalUrl(event.url.toString()))
    if (event.isRedirect) {
        postSideEffect(CloseScreen)
    }
}

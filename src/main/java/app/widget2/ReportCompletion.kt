/*
 * Passes each finished page load to the result tracker, keeping only whether it was a redirect.
 */
package app.widget2

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import web.checkout.PageFinished
import webview.action.WebViewSideEffect

internal suspend fun SimpleSyntax<WebViewState, WebViewSideEffect>.reportCompletion(
    scope: WebViewStateScope,
    event: PageFinished,
) {
    scope.resultTracker.onPageFinished(event.isRedirect)
}

/*
 * Forwards completion of the web view flow to the result tracker, changing no state.
 */
package app.widget2

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import webview.action.WebViewSideEffect

internal suspend fun SimpleSyntax<WebViewState, WebViewSideEffect>.processCompletion(
    scope: WebViewStateScope,
) {
    scope.resultTracker.onCompleted()
}

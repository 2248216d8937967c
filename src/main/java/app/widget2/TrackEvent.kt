/*
 * On a finished payment, emits WebViewCompleted on the result tracker's bus through a
 * non-suspending tryEmit, leaving the state unchanged.
 */
package app.widget2

import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import web.checkout.PaymentFinished
import webview.action.WebViewSideEffect
import webview.result.WebViewCompleted

internal suspend fun SimpleSyntax<WebViewState, WebViewSideEffect>.trackEvent(
    scope: WebViewStateScope,
    event: PaymentFinished,
) {
    scope.resultTracker.resultBus.events.tryEmit(WebViewCompleted)
}

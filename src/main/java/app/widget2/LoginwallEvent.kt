/*
 * Maps login wall page load events onto the web view state and analytics. Load start and load
 * finish only toggle the loading flag. A shown login wall or a load error also builds a parameter
 * map and reports it as an AuthEvent. The map holds the optional login_source entry from data, the
 * tracker's authorization source and a fixed merch source. An error also emits WebViewFailed on
 * the error tracker's result bus and sets isError.
 */
package app.widget2

import app.auth.oauth.AuthEvent
import org.orbitmvi.orbit.syntax.simple.SimpleSyntax
import org.orbitmvi.orbit.syntax.simple.reduce
import web.checkout.LoadError
import web.checkout.LoadFinished
import web.checkout.LoadStarted
import web.checkout.LoadState
import web.checkout.LoginwallShown
import webview.action.WebViewSideEffect
import webview.result.WebViewFailed

internal suspend fun SimpleSyntax<WebViewState, WebViewSideEffect>.loginwallEvent(
    event: LoadState,
    scope: WebViewStateScope,
    data: Map<String, String>,
) {
    when (event) {
        is LoadStarted -> {
            reduce { state.copy(isLoading = true) }
        }

        is LoadFinished -> {
            reduce { state.copy(isLoading = false) }
        }

        is LoginwallShown -> {
            // A missing login_source is left out of the map rather than stored as an empty value.
            val loginSource = data["login_source"]
            val authReporter = scope.loginwallTracker.reporter
            val loginType = authReporter.getAuthorizationSource()
            val params = buildMap {
                if (loginSource != null) {
                    put("login_source", loginSource)
                }
                put("loginwall_type", loginType)
                put("source", "merch")
            }
            authReporter.analytics.report(AuthEvent("pay_loginwall_shown", params))
            reduce { state.copy(isLoading = false) }
        }

        is LoadError -> {
            val errorReason = event.reason
            val loginSource = data["login_source"]
            val authReporter = scope.loginwallTracker.reporter
            val loginType = authReporter.getAuthorizationSource()
            val params = buildMap {
                put("error_type", errorReason)
                if (loginSource != null) {
                    put("login_source", loginSource)
                }
                put("loginwall_type", loginType)
                put("source", "merch")
            }
            authReporter.analytics.report(AuthEvent("pay_loginwall_failed", params))
            scope.errorTracker.resultBus.events.tryEmit(WebViewFailed)
            // isLoading is cleared together with isError, so the page stops showing progress once
            // it fails.
            reduce { state.copy(isLoading = false, isError = true) }
        }
    }
}

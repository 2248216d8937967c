/*
 * Drives the web authentication screen. The composable sends an analytics event and passes
 * WebAuthContent one callback per UI outcome, each capturing the activity. Every event is built
 * the same way from the AnalyticsReporter in activity.sessionHolder: the auth id comes from its
 * general storage, the session id from its auth storage and the app label from appLabelLazy, and
 * the event is sent through its analytic collector. Events differ only in name, screenType, result
 * and eventType. onLoginRequested, onRejectClicked, onCloseClicked and onDeeplinkReceived finish
 * the activity; the two error handlers only report.
 */
package org.koin.generated.DefaultKy

import android.net.Uri

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.auth.utils.events.AuthEvents
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity

/**
 * Content of [SIDWebAuthActivity]: reports the native screen on every composition and renders the web auth UI.
 */
@Composable
internal fun SidWebAuthScreen(activity: SIDWebAuthActivity) {
    // Each lookup casts a lazily resolved value, so a value of another type throws
    // ClassCastException before anything is drawn.
    val reporter = activity.sessionHolder.value as AnalyticsReporter
    val bridgeScreenViewModel = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
    val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
    // Despite its name, this holds the app label string.
    val webViewLifecycleHandler = appLabelLazy.value as String
    // Despite its name, this is the auth id returned by getAuthId.
    val authManagerFactory = bridgeScreenViewModel.getAuthId()
    // The fifth positional argument is null; screenType nativeScreen with eventType Show marks the
    // initial display.
    val event = AnalyticsEvent(
        "SID_Auth native", "webView", authManagerFactory, webViewLifecycleHandler, null,
        authLogUID = sessionId,
        screenType = "nativeScreen",
        eventType = "Show"
    )
    (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)

    // Each handler runs only when WebAuthContent invokes its lambda. url is also a lambda, so
    // coreExtra is read on each call.
    WebAuthContent(
        webViewNotAllow = { onLoginRequested(activity) },
        modifier = Modifier.fillMaxSize(),
        closeButtonListener = { onRejectClicked(activity) },
        onRefreshErrorScreen = { onErrorClicked(activity) },
        deeplinkWasRun = { uri -> onDeeplinkReceived(activity, uri) },
        onErrorScreen = { onErrorShown(activity) },
        url = { getUrl(activity) },
        onRedirectCT = { onCloseClicked(activity) },
        cancelSMSInput = { onBackPressed(activity) }
    )
}

/**
 * Reports the webViewNotAllow screen, then hands login to a custom tab using the URL from
 * coreExtra.
 */
private fun onLoginRequested(loginLauncher: SIDWebAuthActivity) {
    val reporter = loginLauncher.sessionHolder.value as AnalyticsReporter
    val bridgeScreenViewModel = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
    val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
    val webViewLifecycleHandler = appLabelLazy.value as String
    val authManagerFactory = bridgeScreenViewModel.getAuthId()
    val event = AnalyticsEvent(
        "SID_Auth native", "webView", authManagerFactory, webViewLifecycleHandler, null,
        authLogUID = sessionId,
        screenType = "webViewNotAllow",
        eventType = "Show"
    )
    (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)

    // The event is sent before the hand-off. finish runs after it returns, so the web screen
    // closes only once the tab launch call is done.
    SIDLogin.loginWithIDToCustomTab(loginLauncher, Uri.parse(loginLauncher.coreExtra))
    loginLauncher.finish()
}

/**
 * Sends WebAuthReject to the auth flow first, then logs result reject with no screenType, then
 * finishes.
 */
private fun onRejectClicked(activity: SIDWebAuthActivity) {
    (activity.navigatorHolder.value as AuthSession3).sendEvent(AuthEvents.WebAuthReject)
    val reporter = activity.sessionHolder.value as AnalyticsReporter
    val bridgeScreenViewModel = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
    val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
    val webViewLifecycleHandler = appLabelLazy.value as String
    val authManagerFactory = bridgeScreenViewModel.getAuthId()
    val event = AnalyticsEvent(
        "SID_Auth native", "webView", authManagerFactory, webViewLifecycleHandler, null,
        authLogUID = sessionId,
        result = "reject",
        eventType = "Show"
    )
    (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)

    activity.finish()
}

/**
 * Logs a Click under the error event name. The activity is left open.
 */
private fun onErrorClicked(sidWebAuthActivity: SIDWebAuthActivity) {
    val reporter = sidWebAuthActivity.sessionHolder.value as AnalyticsReporter
    val bridgeScreenViewModel = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
    val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
    val webViewLifecycleHandler = appLabelLazy.value as String
    val authManagerFactory = bridgeScreenViewModel.getAuthId()

    val event = AnalyticsEvent(
        "SID_Auth native error", "webView", authManagerFactory, webViewLifecycleHandler, null,
        authLogUID = sessionId,
        eventType = "Click"
    )
    (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)
}

/**
 * Same as onErrorClicked but with eventType Show, and wired to onErrorScreen.
 */
private fun onErrorShown(activity: SIDWebAuthActivity) {
    val reporter = activity.sessionHolder.value as AnalyticsReporter
    val authSession2 = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
    val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
    val webViewLifecycleHandler = appLabelLazy.value as String
    val authManagerFactory = authSession2.getAuthId()

    val event = AnalyticsEvent(
        "SID_Auth native error", "webView", authManagerFactory, webViewLifecycleHandler, null,
        authLogUID = sessionId,
        eventType = "Show"
    )
    (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)
}

/**
 * Same coreExtra string that onLoginRequested parses into a Uri.
 */
private fun getUrl(activity: SIDWebAuthActivity): String {
    return activity.coreExtra
}

/**
 * Finishes without sending any analytics event.
 */
private fun onCloseClicked(activity: SIDWebAuthActivity) {
    activity.finish()
}

private fun onBackPressed(activity: SIDWebAuthActivity) {
    handleWebAuthBack(activity)
}

/**
 * The two branches build the same Close event except for result, success or fail. Only the fail
 * branch sets screenType nativeScreen.
 */
private fun onDeeplinkReceived(activity: SIDWebAuthActivity, deeplinkUri: Uri) {
    if (SIDLogin.isSuccessResultWebView(deeplinkUri)) {
        val reporter = activity.sessionHolder.value as AnalyticsReporter
        val authSession = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
        val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
        val webViewLifecycleHandler = appLabelLazy.value as String
        val authManagerFactory = authSession.getAuthId()
        val event = AnalyticsEvent(
            "SID_Auth native", "webView", authManagerFactory, webViewLifecycleHandler, null,
            authLogUID = sessionId,
            result = "success",
            eventType = "Close"
        )
        (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)
    } else {
        val reporter = activity.sessionHolder.value as AnalyticsReporter
        val authSession = reporter.generalRamStorage.lazyClient.value as AuthSessionHolder as AuthSession2
        val sessionId = (reporter.authRamStorage.lazyClient.value as AuthSession3).sessionId
        val webViewLifecycleHandler = appLabelLazy.value as String
        val authManagerFactory = authSession.getAuthId()
        val event = AnalyticsEvent(
            "SID_Auth native", "webView", authManagerFactory, webViewLifecycleHandler, null,
            authLogUID = sessionId,
            screenType = "nativeScreen",
            result = "fail",
            eventType = "Close"
        )
        (reporter.analyticCollector.lazyClient.value as EventSender).sendEvent(event)
    }

    // Runs after either branch, so the screen closes even when the deeplink is not a success.
    activity.finish()
}

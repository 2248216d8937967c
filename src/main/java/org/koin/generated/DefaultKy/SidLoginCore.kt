/*
 * Starts an auth flow from a uri that must carry state and nonce query parameters. Each public
 * entry point hands one companion handler to throttle and casts its result to Boolean. Every
 * handler copies state and nonce into the auth session as clientId and clientSecret, sets or
 * clears the auth model, then opens an app deep link, the SID web view or a browser. dispatchUri
 * is the shared opener that several handlers end in. Dependencies are reached through
 * lazyClient.value and cast to the needed type at each use, so no client is held between calls.
 */
package org.koin.generated.DefaultKy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import sid.sdk.core.R
import sid.sdk.core.auth.init.SIDLogin
import sid.sdk.core.global.models.StandName
import sid.sdk.core.global.models.TypeAuthModel
import sid.sdk.core.ui.screens.view.webview.SIDWebAuthActivity

/**
 * Each constructor argument is a holder whose lazyClient.value is cast at the point of use, for
 * example configInteractor to ConfigManager and authRamStorage to AuthSession3.
 */
class SidLoginCore(
    val context: CoroutineScopes,
    val authRamStorage: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
    val sidUriCreator: CoroutineScopes,
    val configInteractor: CoroutineScopes,
    val authAnalytic: CoroutineScopes,
) : MarkerSix, MarkerFour {
    /**
     * Built once on first read; SYNCHRONIZED makes concurrent first reads share a single
     * AuthUseCases instance produced by ScopedServiceDefinition.
     */
    val configLazy: Lazy<AuthUseCases> = lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        ScopedServiceDefinition,
    )

    var lastActionTime = 0L
    /**
     * Passed to throttle by every entry point together with lastActionTime; this lambda returns
     * false on every call.
     */
    val throttleClock: () -> Boolean = { false }

    /**
     * Despite its name, this runs the phone login handler, which always tries the web flow through
     * dispatchUri.
     */
    fun openBrowser(activity: Activity, uri: Uri): Boolean = throttle(
        lastActionTime,
        throttleClock,
    ) { handlePhoneLogin(uri, this, activity) } as Boolean

    /**
     * Goes to the OIDC handler, which itself falls back to openBrowser when the OIDC-to-app toggle
     * is off.
     */
    fun handleLogin(
        activity: Activity,
        uri: Uri,
    ): Boolean = throttle(
        lastActionTime,
        throttleClock,
    ) { handleOidcCallback(this, activity, uri) } as Boolean

    fun openSidWebView(activity: Activity, uri: Uri): Boolean = throttle(
        lastActionTime,
        throttleClock,
    ) { openSidWebViewStatic(uri, this, activity) } as Boolean

    fun openFragmentUri(activity: FragmentActivity, uri: Uri): Boolean = throttle(
        lastActionTime,
        throttleClock,
    ) { handleAppLogin(uri, this, activity) } as Boolean

    /**
     * Unlike the other entry points, this needs no activity, because the fallback handler opens
     * the link through the context holder.
     */
    fun dispatchCustomTab(uri: Uri): Boolean = throttle(
        lastActionTime,
        throttleClock,
    ) { handleAppAuthFallback(uri, this) } as Boolean

    /**
     * Opens the auth uri in the SID web view, in custom tabs or in an external browser,
     * whichever is available first.
     */
    fun dispatchUri(
        activity: Activity,
        uri: Uri,
    ): Boolean {
        // Tries openers in a fixed order: the web view when the config toggle allows it, then the
        // canOpen check, then the web view ignoring the toggle, then an ACTION_VIEW intent.
        Logger2.logError(tag = "SIDLoginCore", message = "SID start OIDC with uri: $uri")
        // All three conditions must hold: the web view is available, sidWebViewEnabled is on, and
        // the host is allowed. Otherwise the next option is tried.
        if (WebViewChecker.isWebViewAvailable() &&
            (configInteractor.lazyClient.value as ConfigManager).getConfig().toggles.sidWebViewEnabled &&
            uri.isAllowedHost()
        ) {
            Logger2.logLazy { "SidWebView - uri - $uri" }
            val intent = Intent(activity, SIDWebAuthActivity::class.java)
            activity.prepareActivityStart()
            // The screen reads the uri under the extra key "SIDWebAuthActivityCore";
            // openSidWebViewStatic uses the same key.
            intent.putExtra("SIDWebAuthActivityCore", uri.toString())
            activity.startActivity(intent)
            return true
        }

        // When the activity reports it can open the uri, this branch only sends an analytics event
        // and returns true.
        if (activity.canOpen(uri)) {
            Logger2.logLazy { "LaunchCustomTabs - uri - $uri" }
            val browserType = resolveBrowserType(sdkContext.value as Context)
            val analytics = sdkAnalytics.value as AnalyticsReporter
            // Recorded in the event as the string "true" or "false": whether the browser type
            // resolved from the SDK context equals defaultBrowserType.
            val isDefaultBrowser = defaultBrowserType == browserType
            val event = AnalyticsEvent(
                "SID_AUTH open browser",
                "AUTH",
                (analytics.generalRamStorage.lazyClient.value as AuthSession2).getAuthId(),
                appLabelLazy.value as String,
                (analytics.authRamStorage.lazyClient.value as AuthSession3).sessionId,
                null,
                (analytics.generalRamStorage.lazyClient.value as AuthSession2).channel,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                isDefaultBrowser.toString(),
            )
            (analytics.analyticCollector.lazyClient.value as EventSender).sendEvent(event)
            return true
        }

        // Second chance for the web view when the toggle was off but custom tabs were not
        // possible; only availability and the host are checked here.
        if (WebViewChecker.isWebViewAvailable() && uri.isAllowedHost()) {
            Logger2.logLazy { "SidWebView - uri - $uri" }
            val intent = Intent(activity, SIDWebAuthActivity::class.java)
            activity.prepareActivityStart()
            intent.putExtra("SIDWebAuthActivityCore", uri.toString())
            activity.startActivity(intent)
            return true
        }

        // Any exception from starting the view intent is caught, so the method returns false
        // instead of throwing when no app handles the uri.
        return runCatching {
            activity.prepareActivityStart()
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            activity.startActivity(intent)
        }
            .onSuccess {
                Logger2.logLazy { "LaunchBrowser - uri - $uri" }
            }
            .onFailure {
                Logger2.logLazy { "AnyWayNotFound - uri - $uri" }
                // The toast text is the string resource passed through decodeBase64 before
                // display.
                val message = activity.getString(
                    R.string.sid_browser_not_found_toast,
                ).decodeBase64()
                Toast.makeText(
                    activity,
                    message,
                    Toast.LENGTH_SHORT,
                ).show()
            }
            .isSuccess
    }

    companion object {
        /**
         * Entered with the OIDC-to-app toggle on. It records OIDC_2_APP in the session, clears the
         * stored app token and reports the click before the uri is opened.
         */
        private fun handleOidcCallback(
            client: SidLoginCore,
            activity: Activity,
            uri: Uri,
        ): Boolean {
            if (!(client.configInteractor.lazyClient.value as ConfigManager).getConfig().toggles.sidDOIDC2AppEnabled) {
                return client.openBrowser(activity, uri)
            }
            // A missing state or nonce throws IllegalStateException, whose message points the
            // caller to SID.Login.createLoginUri(). The same check opens every handler below.
            val state = uri.getQueryParameter(
                "state",
            ) ?: throw IllegalStateException(
                "state не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            val nonce = uri.getQueryParameter(
                "nonce",
            ) ?: throw IllegalStateException(
                "nonce не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            (client.authRamStorage.lazyClient.value as AuthSession3).apply {
                clientId = state
                clientSecret = nonce
                authModel = TypeAuthModel.OIDC_2_APP
            }

            ((client.configLazy.value.deleteAppTokenAuthUseCase.lazyClient.value as DeleteAppTokenAuthUseCase)
                .storage.lazyClient.value as AppTokenStorage).clearAppToken()

            (client.authAnalytic.lazyClient.value as AnalyticsReporter).reportLoginButtonClick(
                TypeAuthModel.OIDC_2_APP,
            )

            // Outside the production stand the uri is pointed at the configured base url
            val particularOidcUri = if ((client.generalRamStorage.lazyClient.value as AuthSession2).standName == StandName.PROM) {
                uri
            } else {
                // Only scheme, authority and path are replaced. A uri with scheme A, host H1 and
                // path P1 takes the scheme, host and path of oidcWebUrl, while its query, with
                // state and nonce, stays as it was.
                val baseUrl = ((client.sidUriCreator.lazyClient.value as AuthUriBuilder)
                    .configInteractor.lazyClient.value as ConfigManager).getConfig().oidcWebUrl
                uri.buildUpon()
                    .apply {
                        val parsedUrl = Uri.parse(baseUrl).buildUpon()
                            .build()
                        scheme(parsedUrl.scheme)
                        encodedAuthority(parsedUrl.authority)
                        encodedPath(parsedUrl.path)
                    }
                    .build()
            }

            // The result of this handler is whatever dispatchUri returns for the possibly
            // rewritten uri.
            return client.dispatchUri(activity, particularOidcUri)
        }

        /**
         * Opens the login app by deep link, trying a second scheme, and falls back to the web flow.
         */
        private fun handleAppLogin(
            uri: Uri,
            client: SidLoginCore,
            activity: Activity,
        ): Boolean {
            val state = uri.getQueryParameter(
                "state",
            ) ?: throw IllegalStateException(
                "state не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            val nonce = uri.getQueryParameter(
                "nonce",
            ) ?: throw IllegalStateException(
                "nonce не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            (client.authRamStorage.lazyClient.value as AuthSession3).apply {
                clientId = state
                clientSecret = nonce
            }
            // First attempt: the same query with scheme "sidlogin", authority "sid" and auth_type
            // set to the APP_2_APP type, opened through the app context.
            val appClickResult = runCatching {
                val appUri = uri.buildUpon()
                    .scheme("sidlogin")
                    .authority("sid")
                    .appendQueryParameter(
                        "auth_type",
                        TypeAuthModel.APP_2_APP.type,
                    )
                    .build()

                (appContextLazy.value as Context).openLink(
                    appUri,
                )
            }
            // Because of ||, the second uri is built and opened only when the first launch threw.
            // A success of either attempt counts as the app being opened.
            val isAppOpened = appClickResult.isSuccess || runCatching {
                val failoverUri = uri.buildUpon()
                    .scheme("63324a6c636d4a68626d74705a4778765a326c75".decodeBase64())
                    .authority("63324a6c636d4a68626d74705a413d3d".decodeBase64())
                    .appendQueryParameter(
                        "auth_type",
                        TypeAuthModel.APP_2_APP.type,
                    )
                    .build()

                (appContextLazy.value as Context).openLink(
                    failoverUri,
                )
            }.isSuccess
            // When neither app launch succeeded, the web flow starts. If dispatchUri cannot open
            // it, the method returns false and APP_2_WEB is not recorded.
            val model = if (isAppOpened) {
                TypeAuthModel.APP_2_APP
            } else {
                val isWebOpened = client.dispatchUri(
                    activity,
                    (client.sidUriCreator.lazyClient.value as AuthUriBuilder).buildAuthUri(
                        uri,
                    ),
                )
                // Returning here leaves clientId and clientSecret written but skips setting the
                // model, logout and the analytics report.
                if (!isWebOpened) return false
                TypeAuthModel.APP_2_WEB
            }

            (client.authRamStorage.lazyClient.value as AuthSession3).authModel = model
            Logger2.logError(tag = "SIDLoginCore", message = "SID start login with uri: $client")

            // The logout and the click report run only after one of the flows started, with the
            // model chosen above.
            SIDLogin.logout()
            (client.authAnalytic.lazyClient.value as AnalyticsReporter).reportLoginButtonClick(model)
            return true
        }

        /**
         * Sets APP_2_WEB before dispatch and then reads the model back from the session, so the
         * report uses whatever the session holds after dispatchUri returns.
         */
        private fun handlePhoneLogin(
            uri: Uri,
            client: SidLoginCore,
            activity: Activity,
        ): Boolean {
            val state = uri.getQueryParameter(
                "state",
            ) ?: throw IllegalStateException(
                "state не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            val nonce = uri.getQueryParameter(
                "nonce",
            ) ?: throw IllegalStateException(
                "nonce не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            (client.authRamStorage.lazyClient.value as AuthSession3).apply {
                clientId = state
                clientSecret = nonce
                authModel = TypeAuthModel.APP_2_WEB
            }

            val shouldOpenApp = client.dispatchUri(
                activity,
                (client.sidUriCreator.lazyClient.value as AuthUriBuilder).buildAuthUri(
                    uri,
                ),
            )

            val model = (client.authRamStorage.lazyClient.value as AuthSession3).authModel

            Logger2.logError(tag = "SIDLoginCore", message = "SID start login with phone uri: $client")

            ((client.configLazy.value.deleteAppTokenAuthUseCase.lazyClient.value as DeleteAppTokenAuthUseCase)
                .storage.lazyClient.value as AppTokenStorage).clearAppToken()

            (client.authAnalytic.lazyClient.value as AnalyticsReporter).reportLoginButtonClick(model)
            // True when any dispatchUri option started or reported success, false only when the
            // final ACTION_VIEW attempt failed.
            return shouldOpenApp
        }

        /**
         * Opens the built auth uri directly in SIDWebAuthActivity, with no availability or host
         * check.
         */
        private fun openSidWebViewStatic(
            uri: Uri,
            client: SidLoginCore,
            activity: Activity,
        ): Boolean {
            // These checks sit outside runCatching, so a missing state or nonce still throws,
            // while failures in building the uri or starting the activity are only logged.
            val state = uri.getQueryParameter(
                "state",
            ) ?: throw IllegalStateException(
                "state не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            val nonce = uri.getQueryParameter(
                "nonce",
            ) ?: throw IllegalStateException(
                "nonce не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            (client.authRamStorage.lazyClient.value as AuthSession3).apply {
                clientId = state
                clientSecret = nonce
            }
            return runCatching {
                val modifiedUri = (client.sidUriCreator.lazyClient.value as AuthUriBuilder).buildAuthUri(
                    uri,
                )
                val intent = Intent(activity, SIDWebAuthActivity::class.java)
                activity.prepareActivityStart()
                intent.putExtra("SIDWebAuthActivityCore", modifiedUri.toString())
                activity.startActivity(intent)
            }
                .onFailure {
                    Log.e("SIDLoginCore", it.toString())
                }
                .isSuccess
        }

        /**
         * Clears the auth model first, so after a failed launch the session holds no model.
         */
        private fun handleAppAuthFallback(uri: Uri, client: SidLoginCore): Boolean {
            val state = uri.getQueryParameter(
                "state",
            ) ?: throw IllegalStateException(
                "state не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            val nonce = uri.getQueryParameter(
                "nonce",
            ) ?: throw IllegalStateException(
                "nonce не задан, формируйте URI через метод SID.Login.createLoginUri()",
            )
            (client.authRamStorage.lazyClient.value as AuthSession3).apply {
                clientId = state
                clientSecret = nonce
                authModel = null
            }

            val result = runCatching {
                // Keeps the caller's scheme and authority and only appends auth_type, unlike
                // handleAppLogin, which replaces the scheme.
                val appClick = uri.buildUpon()
                    .appendQueryParameter(
                        "auth_type",
                        TypeAuthModel.APP_2_APP.type,
                    ).build()
                (client.context.lazyClient.value as Context).openLink(
                    appClick,
                )
            }
            val error = result.exceptionOrNull()
            // Called on both paths. On success, error is null, so an empty message and no
            // throwable are logged.
            Logger2.logError(
                tag = "SIDLoginCore",
                message = error?.message.orEmpty(),
                throwable = error,
            )
            val isSuccess = result.isSuccess
            // Only a successful launch sets APP_2_APP and logs out. A failure returns false with
            // the model left null.
            if (isSuccess) {
                (client.authRamStorage.lazyClient.value as AuthSession3).authModel = TypeAuthModel.APP_2_APP
                SIDLogin.logout()
            }
            return isSuccess
        }
    }
}

package org.koin.generated.DefaultKy

import cp.m
import sid.sdk.core.global.models.TypeAuthModel

/**
 * All three dependencies are CoroutineScopes whose lazyClient is cast to a concrete type at each
 * use. A mismatched type throws ClassCastException while the event is being built.
 */
class AnalyticsReporter(
    private val analyticCollector: CoroutineScopes,
    private val generalRamStorage: CoroutineScopes,
    private val authRamStorage: CoroutineScopes
) {
    /**
     * model may be null, and then buttonType is sent as null.
     */
    fun reportLoginButtonClick(model: TypeAuthModel?) {

        val event = AnalyticsEvent(
            event = "SID Login Button Click",
            category = "BUTTON",
            clientId = (generalRamStorage.lazyClient.value as AuthSessionHolder).getAuthId(),
            applicationName = AppLabelHolder.appLabelLazy.value,
            logUID = (authRamStorage.lazyClient.value as AuthSession3).sessionId,
            clientSource = getSourceKey(),
            authProvider = (generalRamStorage.lazyClient.value as AuthSessionHolder).authMode,
            isButton = if ((generalRamStorage.lazyClient.value as AuthSessionHolder).isEnabled) "1" else "0",
            buttonType = model?.type
        )

        (analyticCollector.lazyClient.value as EventSender).sendEvent(event = event)
    }

    /**
     * A null errorData, or one for which m.F returns true, is reported as success. Any other value
     * is reported as fail, with the text attached as failedVerifyText.
     */
    fun reportAuthResult(errorData: String?) {
        val event = AnalyticsEvent(
            event = "SID Login Auth Result",
            category = "AUTH",
            clientId = (generalRamStorage.lazyClient.value as AuthSessionHolder).getAuthId(),
            applicationName = AppLabelHolder.appLabelLazy.value,
            logUID = (authRamStorage.lazyClient.value as AuthSession3).sessionId,
            clientSource = getSourceKey(),
            authProvider = (generalRamStorage.lazyClient.value as AuthSessionHolder).authMode,
            isButton = if ((generalRamStorage.lazyClient.value as AuthSessionHolder).isEnabled) "1" else "0",
            result = if (errorData == null || m.F(errorData)) "success" else "fail",
            failedVerifyText = errorData
        )
        (analyticCollector.lazyClient.value as EventSender).sendEvent(event = event)
    }

    /**
     * Unlike the click and result events, this leaves logUID, clientSource, isButton and status
     * null.
     */
    fun reportWebviewError(resultUrl: String? = null, fallback: Boolean = false) {

        val event = AnalyticsEvent(
            event = "SID_Auth webview error",
            category = "AUTH",
            clientId = (generalRamStorage.lazyClient.value as AuthSessionHolder).getAuthId(),
            applicationName = AppLabelHolder.appLabelLazy.value,
            logUID = null,
            clientSource = null,
            authProvider = (generalRamStorage.lazyClient.value as AuthSessionHolder).authMode,
            isButton = null,
            status = null,
            resultUrl = resultUrl,
            fallback = fallback
        )

        (analyticCollector.lazyClient.value as EventSender).sendEvent(event)
    }

    /**
     * logUID comes from the caller, not from the session in authRamStorage.
     */
    fun reportAuthLogUid(logUID: String, authUrl: String?) {

        val event = AnalyticsEvent(
            event = "SID_Auth log uid",
            category = "AUTH",
            clientId = (generalRamStorage.lazyClient.value as AuthSessionHolder).getAuthId(),
            applicationName = AppLabelHolder.appLabelLazy.value,
            logUID = logUID,
            clientSource = null,
            authProvider = (generalRamStorage.lazyClient.value as AuthSessionHolder).authMode,
            isButton = null,
            status = null,
            authUrl = authUrl
        )

        (analyticCollector.lazyClient.value as EventSender).sendEvent(event)
    }

    /**
     * Chosen at each call by whether SID login is available at that moment.
     */
    private fun getSourceKey(): String {
        return StringCodec.decodeCached(if (SidLoginChecker.isSidLoginAvailable()) "63324a7662413d3d" else "626d39755a513d3d")
    }
}

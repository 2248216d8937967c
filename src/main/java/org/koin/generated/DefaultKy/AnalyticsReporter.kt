/*
 * Builds analytics events for SDK login steps and hands each one to the EventSender cast from
 * analyticCollector's lazyClient. Every event reads the client id and partner service name from
 * generalRamStorage's client and the partner name from appLabelLazy. The button and auth-result
 * events also take logUid from authRamStorage's client and a personalView flag. Each report call
 * resolves and casts these clients again, so nothing is kept between calls.
 */
package org.koin.generated.DefaultKy

import sid.sdk.core.global.models.TypeAuthModel

class AnalyticsReporter(
    val analyticCollector: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
    val authRamStorage: CoroutineScopes
) {
    fun reportLoginButtonClick(model: TypeAuthModel?) {

        // personalView is sent as the string "1" when the holder's isEnabled is true, otherwise as
        // "0"; authType stays null when model is null.
        val event = AnalyticsEvent(
            eventName = "SID Login Button Click",
            eventCategory = "BUTTON",
            clientId = (generalRamStorage.lazyClient.value as AuthSession2).getAuthId(),
            partnerName = appLabelLazy.value,
            logUid = (authRamStorage.lazyClient.value as AuthSession3).sessionId,
            authApp = getSourceKey(),
            authService = (generalRamStorage.lazyClient.value as AuthSession2).partnerServiceName,
            personalView = if ((generalRamStorage.lazyClient.value as AuthSessionHolder).isEnabled) "1" else "0",
            authType = model?.type
        )

        (analyticCollector.lazyClient.value as EventSender).sendEvent(event = event)
    }

    /**
     * A blank error counts as success: null or "  " gives result "success", while "timeout" gives
     * "fail". errorDescription carries errorData unchanged in either case.
     */
    fun reportAuthResult(errorData: String?) {
        val event = AnalyticsEvent(
            eventName = "SID Login Auth Result",
            eventCategory = "AUTH",
            clientId = (generalRamStorage.lazyClient.value as AuthSession2).getAuthId(),
            partnerName = appLabelLazy.value,
            logUid = (authRamStorage.lazyClient.value as AuthSession3).sessionId,
            authApp = getSourceKey(),
            authService = (generalRamStorage.lazyClient.value as AuthSession2).partnerServiceName,
            personalView = if ((generalRamStorage.lazyClient.value as AuthSessionHolder).isEnabled) "1" else "0",
            result = if (errorData == null || errorData.isBlank()) "success" else "fail",
            errorDescription = errorData
        )
        (analyticCollector.lazyClient.value as EventSender).sendEvent(event = event)
    }

    /**
     * Leaves logUid, authApp, personalView and successAuth null. resultUrl is sent as errorLink
     * and fallback as uriIsNull.
     */
    fun reportWebviewError(resultUrl: String? = null, fallback: Boolean = false) {

        val event = AnalyticsEvent(
            eventName = "SID_Auth webview error",
            eventCategory = "AUTH",
            clientId = (generalRamStorage.lazyClient.value as AuthSession2).getAuthId(),
            partnerName = appLabelLazy.value,
            logUid = null,
            authApp = null,
            authService = (generalRamStorage.lazyClient.value as AuthSession2).partnerServiceName,
            personalView = null,
            successAuth = null,
            errorLink = resultUrl,
            uriIsNull = fallback
        )

        (analyticCollector.lazyClient.value as EventSender).sendEvent(event)
    }

    /**
     * The given logUID is used in place of the session lookup the other reports make, and authUrl
     * is carried in the event's value field.
     */
    fun reportAuthLogUid(logUID: String, authUrl: String?) {

        val event = AnalyticsEvent(
            eventName = "SID_Auth log uid",
            eventCategory = "AUTH",
            clientId = (generalRamStorage.lazyClient.value as AuthSession2).getAuthId(),
            partnerName = appLabelLazy.value,
            logUid = logUID,
            authApp = null,
            authService = (generalRamStorage.lazyClient.value as AuthSession2).partnerServiceName,
            personalView = null,
            successAuth = null,
            value = authUrl
        )

        (analyticCollector.lazyClient.value as EventSender).sendEvent(event)
    }

    /**
     * Chooses one of two encoded constants by whether canHandleSidLoginDeeplink() returns true,
     * and returns DecodeCodec.decodeCached's result for that constant.
     */
    fun getSourceKey(): String {
        return DecodeCodec.decodeCached(if (canHandleSidLoginDeeplink()) "63324a7662413d3d" else "626d39755a513d3d")
    }
}

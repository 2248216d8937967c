/*
 * Bundles twenty values into read-only properties, all of type CoroutineScopes, so they can be
 * passed around as one object; the class adds no behaviour of its own.
 */
package org.koin.generated.DefaultKy

/**
 * Every parameter has the same type, so swapping two arguments in a positional call still compiles
 * and puts the wrong instance under a name.
 */
class AuthUseCases(
    val subscribeToAuthEventsUseCase: CoroutineScopes,
    val restoreAuthDataUseCase: CoroutineScopes,
    val clearAuthDataUseCase: CoroutineScopes,
    val setAuthUIDUseCase: CoroutineScopes,
    val createLoginUriUseCase: CoroutineScopes,
    val isSuccessAuthResultWebViewUseCase: CoroutineScopes,
    val setStandUseCase: CoroutineScopes,
    val loginWithIDUseCase: CoroutineScopes,
    val getSeamlessUriSchemeUseCase: CoroutineScopes,
    val loginWithNativeWebViewUseCase: CoroutineScopes,
    val loginWithSBOnlineUseCase: CoroutineScopes,
    val loginWithSIDToCustomTabsUseCase: CoroutineScopes,
    val getSIDAuthResultUseCase: CoroutineScopes,
    val sendOtherAuthUseCase: CoroutineScopes,
    val loginWithPhoneNumberUseCase: CoroutineScopes,
    val loginApp2App: CoroutineScopes,
    val setUserIDUseCase: CoroutineScopes,
    val updateAppTokenCallInformationUseCase: CoroutineScopes,
    val saveAppTokenUseCase: CoroutineScopes,
    val deleteAppTokenAuthUseCase: CoroutineScopes,
)

/*
 * Holds six dependencies, all typed as CoroutineScopes, as read-only properties set once at
 * construction.
 */
package org.koin.generated.DefaultKy

class AppDependencies(
    val authSharedPreferencesStorage: CoroutineScopes,
    val authRamStorage: CoroutineScopes,
    val coroutineScopes: CoroutineScopes,
    val generalRamStorage: CoroutineScopes,
    val appTokenStorage: CoroutineScopes,
    val webViewInteractor: CoroutineScopes
)

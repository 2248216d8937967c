package org.koin.generated.DefaultKy

/**
 * Groups the auth dependencies as lazy handles (CoroutineScopes, the LazyDependency handle).
 */
class AuthDependencies(
    @JvmField val authSharedPreferencesStorage: CoroutineScopes,
    @JvmField val authRamStorage: CoroutineScopes,
    @JvmField val coroutineScopes: CoroutineScopes,
    @JvmField val authAnalytic: CoroutineScopes
)

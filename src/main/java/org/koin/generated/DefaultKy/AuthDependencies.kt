package org.koin.generated.DefaultKy

/**
 * Groups the auth dependencies as star-projected LazyDependency handles.
 */
class AuthDependencies(
    @JvmField val authSharedPreferencesStorage: LazyDependency<*>,
    @JvmField val authRamStorage: LazyDependency<*>,
    @JvmField val coroutineScopes: LazyDependency<*>,
    @JvmField val authAnalytic: LazyDependency<*>
)

/*
 * Groups two CoroutineScopes values so they can be passed around as one object.
 */
package org.koin.generated.DefaultKy

class AuthCookiesUseCases(
    val clearAuthCookiesUseCase: CoroutineScopes,
    val getClearAuthCookiesUseCase: CoroutineScopes,
)

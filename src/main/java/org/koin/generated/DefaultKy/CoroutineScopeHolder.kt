package org.koin.generated.DefaultKy

/**
 * The type the SDK's coroutine scopes are registered under; CoroutineScopesCore provides them.
 */
interface CoroutineScopeHolder

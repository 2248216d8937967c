/*
 * Bundles two CoroutineScopes values given at construction, exposed as setDebugLogListenerUseCase
 * and sendLogUseCase.
 */
package org.koin.generated.DefaultKy

class DebugLogUseCases(val setDebugLogListenerUseCase: CoroutineScopes, val sendLogUseCase: CoroutineScopes)

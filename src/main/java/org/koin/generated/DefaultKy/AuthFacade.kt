/*
 * Serves as the entry point for auth. It lazily resolves use cases through the injected
 * CoroutineScopes holder, starts restoring auth data in the background, and turns a callback Uri
 * into an SIDResultModel.
 */
package org.koin.generated.DefaultKy

import android.net.Uri
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sid.sdk.core.auth.model.SIDResultModel

class AuthFacade(@JvmField val authInteractor: CoroutineScopes) {

    fun startSync() {
        val useCase = (authInteractor.lazyClient.value as AuthUseCases)
            .restoreAuthDataUseCase.lazyClient.value as RestoreAuthDataUseCase
        val scope = (useCase.coroutineScopes.lazyClient.value as CoroutineScopesCore)
            .defaultScope.value as CoroutineScope
        // Fire-and-forget: startSync returns before restoration finishes, and the coroutine runs
        // in whatever scope defaultScope holds.
        scope.launch { RestoreAuthDataContinuation.run(useCase) }
    }

    fun processUri(uri: Uri): SIDResultModel {
        val authResultUseCase = (authInteractor.lazyClient.value as AuthUseCases)
            .getSIDAuthResultUseCase.lazyClient.value as GetSIDAuthResultUseCase
        val handler = authResultUseCase.sidAuthSuccessChecker.lazyClient.value
        return (handler as AuthCallbackHandler).processAuthResult(uri)
    }
}

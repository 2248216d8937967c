package org.koin.generated.DefaultKy

import android.net.Uri
import sid.sdk.core.auth.model.SIDResultModel

/**
 * Checks the redirect the ID provider sends back against the pending request (the session keeps
 * its state as clientId and its nonce as clientSecret) and reports the result to analytics.
 */
class AuthCallbackHandler(val authRamStorage: CoroutineScopes, val analytics: CoroutineScopes) {

    /**
     * A code with the state and nonce of the pending request is a success; an error, a missing
     * code or a state or nonce other than the request's is not.
     */
    fun processAuthResult(uri: Uri): SIDResultModel {
        val session = authRamStorage.lazyClient.value as AuthSession3
        val code = uri.getQueryParameter("code")
        val state = uri.getQueryParameter("state")
        val nonce = uri.getQueryParameter("nonce")
        val error = uri.getQueryParameter("error")
        val result = when {
            error != null -> SIDResultModel(false, null, state, nonce, error, uri.getQueryParameter("error_description"))
            code == null -> SIDResultModel(false, null, state, nonce, "invalid_request", "no authorization code")
            state != session.clientId -> SIDResultModel(false, null, state, nonce, "invalid_state", "state differs from the request")
            nonce != null && nonce != session.clientSecret -> SIDResultModel(false, null, state, nonce, "invalid_nonce", "nonce differs from the request")
            else -> SIDResultModel(true, code, state, nonce ?: session.clientSecret, null, null)
        }
        (analytics.lazyClient.value as AnalyticsReporter).reportAuthResult(result.errorCode)
        return result
    }
}

/** Reads a sign-in's result from the redirect, through the success checker. */
class GetSIDAuthResultUseCase(val sidAuthSuccessChecker: CoroutineScopes)

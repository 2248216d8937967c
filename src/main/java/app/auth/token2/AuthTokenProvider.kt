/*
 * Exposes the holder's session token through TokenProvider, returning null whenever the current
 * session state is not an AuthToken.
 */
package app.auth.token2

import app.auth4.AuthToken
import app.auth4.ContextualStateHolder
import app.auth7.TokenProvider

class AuthTokenProvider(private val authRepository: ContextualStateHolder) : TokenProvider {

    override fun getToken(): String? =
            (authRepository.getSessionState().value as? AuthToken)?.token
}

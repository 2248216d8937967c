/*
 * Supplies the current auth token from two state holders, preferring the repository's authorized
 * credentials over the facade session token.
 */
package app.token

import app.auth.Authorized
import app.auth.facade.AuthToken
import app.auth4.ContextualStateHolder
import app.auth7.TokenProvider
import auth.session.AuthTokenRepository

class AuthTokenProvider(
    val authRepository: AuthTokenRepository,
    val facadeAuthRepository: ContextualStateHolder
) : TokenProvider {
    override fun getToken(): String? {
        // The result is null when neither state currently holds a token.
        return (
            authRepository.tokenFlow.value as? Authorized
        )?.credentials?.token ?: (facadeAuthRepository.sessionState.value as? AuthToken)?.token
    }

}

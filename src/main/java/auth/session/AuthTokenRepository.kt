/*
 * Holds the current auth state and its token expiry as two read-only state flows, both seeded from
 * secure storage at construction. setToken updates both flows and persists the credentials
 * whenever the new state is authorized.
 */
package auth.session

import ads.defaults.AuthOptionsProvider
import app.auth.AuthState
import app.auth.Authorized
import app.auth.Unauthorized
import app.auth.storage.SecureTokenStorage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class AuthTokenRepository(
    private val authOptionsProvider: AuthOptionsProvider,
    private val secureTokenStorage: SecureTokenStorage,
) {

    /**
     * With no saved credentials the state starts as Unauthorized; otherwise it starts as
     * Authorized with the saved token.
     */
    private val tokenState = MutableStateFlow<AuthState>(
        when (val savedToken = secureTokenStorage.currentCredentials) {
            null -> Unauthorized
            else -> Authorized(savedToken)
        }
    )

    val tokenFlow: StateFlow<AuthState> = tokenState.asStateFlow()

    /**
     * Must stay below tokenState, because it reads tokenState.value during initialization.
     */
    private val expiryState = MutableStateFlow((tokenState.value as? Authorized)?.data?.expiry)

    val expiryFlow: StateFlow<Long?> = expiryState.asStateFlow()

    fun setToken(state: AuthState) {

        tokenState.value = state

        if (state is Authorized) {

            val data = state.data

            expiryState.value = data.expiry

            secureTokenStorage.storeCredentials(data.expiry, data.token)

        } else {

            // A non-authorized state clears only the expiry flow and leaves the stored credentials
            // in place.
            expiryState.value = null
        }
    }
}

package authstate

/**
 * The SDK's sign-in state as the auth plugin reports it: a session with credentials, or none.
 */
sealed interface AuthState {
    data object Authorized : AuthState

    data object Unauthorized : AuthState
}

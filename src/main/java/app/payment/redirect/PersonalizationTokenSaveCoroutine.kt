package app.payment.redirect

import app.auth.token.TokenRepository

/**
 * Persists a personalization token into the given [TokenRepository].
 *
 * Invoked when a payment-redirect result intent carries a short personalization token.
 */
class PersonalizationTokenSaveCoroutine(
    private val tokenStorage: TokenRepository,
    private val token: String,
) {
    /**
     * Suspends until the repository call returns; the caller chooses the dispatcher this runs on.
     */
    suspend operator fun invoke() {
        tokenStorage.refreshToken(token)
    }
}

/*
 * Suspends collecting the authorization StateFlow, which never completes, into a
 * FailureHandlerCollector built with the owner and 0.
 */
package app.factories

internal class AuthCollectJob(
    private val owner: BiometricFailureHandler
) {

    suspend fun collectAuthState() {
        owner.authorizationStateProvider.state.collect(FailureHandlerCollector(owner, 0))
    }
}

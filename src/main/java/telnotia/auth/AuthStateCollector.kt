/*
 * Forwards each observed auth state to Flutter as an authStateChanged event map holding a
 * lowercase state string.
 */
package telnotia.auth

import authstate.AuthState

internal class AuthStateCollector(
    private val plugin: PayAuthPlugin
) : suspend (AuthState) -> Unit {
    override suspend fun invoke(authState: AuthState) {
        // With no Dart listener the sink is null, and the update is dropped rather than queued.
        plugin.eventSink?.success(mapOf(
            "type" to "authStateChanged",
            "state" to when (authState) {
                AuthState.Authorized -> "authorized"
                AuthState.Unauthorized -> "unauthorized"
            }
        ))
    }
}

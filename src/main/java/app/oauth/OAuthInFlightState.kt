package app.oauth

import app.auth.AuthSource

/** A quick pay OAuth sign-in left in flight, as OAuthInFlightStoreImpl reads it back: where it runs, its state, session and start. */
data class OAuthInFlightState(
    val source: AuthSource,
    val state: String?,
    val sessionId: String?,
    val startedAtMs: Long?,
)

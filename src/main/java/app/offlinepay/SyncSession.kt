package app.offlinepay

/**
 * Carries just the session-specific fields needed for a single sync cycle.
 */
internal data class SyncSession(
    val authToken: String,
    val clearEpoch: Int
)

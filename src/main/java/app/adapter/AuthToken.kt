package app.adapter

/**
 * Saved credentials: the account's uid (-1 when unknown) and its OAuth token.
 */
data class AuthToken(val uid: Long, val token: String)

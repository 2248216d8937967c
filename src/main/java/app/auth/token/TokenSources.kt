package app.auth.token

import android.content.SharedPreferences

/** Tokens kept in memory (TokenRepository takes it but reads none). */
class MemoryDataSource

/** Exchanges a short personalization token for the user token. */
fun interface TokenNetworkDataSource {
    suspend fun refreshToken(refreshToken: String): Result<String>
}

/** Where the user token is kept; no preferences, no keeping. */
class TokenStorage(val preferences: SharedPreferences?)

/*
 * Refreshes the auth token over the network and, when that succeeds, writes the new token under
 * the "UserToken" key in the preferences held by tokenStorage.
 */
package app.auth.token

class TokenRepository(
    memoryDataSource: MemoryDataSource,
    private val networkDataSource: TokenNetworkDataSource,
    private val tokenStorage: TokenStorage,
) {
    suspend fun refreshToken(refreshToken: String) {
        networkDataSource.refreshToken(refreshToken).onSuccess { token ->
            try {
                val preferences = tokenStorage.preferences
                // With no preferences the refreshed token is not stored, and a failed write is
                // swallowed.
                if (preferences != null) {
                    val editor = preferences.edit()
                    editor.putString("UserToken", token)
                    editor.apply()
                }
            } catch (e: Exception) {
                // Failing to persist the token is ignored
            }
        }
    }
}

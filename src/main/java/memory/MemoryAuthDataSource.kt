package memory

import app.error2.AuthType

/**
 * The tokens bound to each DPoP key and the auth sessions opened with them, kept in memory. Writers
 * lock on this object.
 */
class MemoryAuthDataSource {
    val tokens = HashMap<AuthType, String>()
    val authSessions = HashMap<AuthType, Any?>()

    fun get(keyType: AuthType): String? = synchronized(this) { tokens[keyType] }
}

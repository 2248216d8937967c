/*
 * Wraps a token string as Credentials; toString prints it inside "Authorized(...)".
 */
package app.auth4

data class AuthToken(val token: String) : Credentials {
    override fun toString(): String = "Authorized(token=$token)"
}

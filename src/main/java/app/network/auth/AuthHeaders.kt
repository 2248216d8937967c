package app.network.auth

/** Headers the pay API's authenticator requests carry. */
enum class AuthHeaders(private val headerValue: String) {
    Dpop("DPoP");

    fun getHeaderValue(): String = headerValue
}

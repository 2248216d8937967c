package app.network.auth

/** Headers the pay API's authenticator requests carry. */
enum class AuthHeaders(private val headerValue: String) {
    Dpop("DPoP"),
    EvsanixVersion("X-Evsanix-Version"),
    QuickPayActivated("X-Quick-Pay-Activated");

    fun getHeaderValue(): String = headerValue
}

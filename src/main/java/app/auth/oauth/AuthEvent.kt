package app.auth.oauth

/** A sign-in analytics event: its name and its parameters. */
data class AuthEvent(override val type: String, override val params: Map<String, String?>) : ProductEvent

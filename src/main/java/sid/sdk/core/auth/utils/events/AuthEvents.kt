package sid.sdk.core.auth.utils.events

/**
 * What happened during a sign-in, published by the SDK to its subscribers.
 */
sealed class AuthEvents {
    /** The user left the web sign-in. */
    object WebAuthReject : AuthEvents()

    /** The web sign-in could not load resultUrl; fallback tells whether another way is tried. */
    data class WebViewError(val resultUrl: String? = null, val fallback: Boolean = false) : AuthEvents()
}

package app.redirect.result

import app.redirect.model.RedirectionTarget

/**
 * Where and how the payment is opened: the URL to open (or its short form), the extras for the
 * screen, the browser or account-manager package, the target, and the payment app's package.
 */
data class Redirection(
    val paymentUrl: String?,
    val extras: Map<String, String>,
    val shortUrl: String?,
    val browserPackageName: String?,
    val target: RedirectionTarget,
    val appPackageName: String?,
)

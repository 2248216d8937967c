package app.redirect.resolver

import analytics.Analytics
import android.content.Context
import app.redirect.model.RedirectConfigRepository

/** What the redirect is resolved with: analytics, and the merchant's client id from the redirect config. */
class RedirectResolver(
    val analytics: Analytics,
    private val redirectConfigRepository: RedirectConfigRepository,
    private val context: Context,
) {
    val merchantClientId: String? = redirectConfigRepository.store.config.get()?.merchantClientId
}

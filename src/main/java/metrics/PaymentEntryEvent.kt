package metrics

import app.auth.oauth.ProductEvent

/** The quick pay entry points reported when the user reaches them. */
enum class PaymentEntryEvent(override val type: String) : ProductEvent {
    ONBOARDING_STORIES("QuickPay_Onboarding_Stories");

    override val params: Map<String, String?> get() = emptyMap()
}

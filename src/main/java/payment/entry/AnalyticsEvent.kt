package payment.entry

import app.auth.oauth.ProductEvent

/** A product event built from its type and parameters. */
data class AnalyticsEvent(
    override val type: String,
    override val params: Map<String, String?> = emptyMap(),
) : ProductEvent

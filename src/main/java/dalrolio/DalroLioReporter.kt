package dalrolio

import analytics.Analytics
import analyticsevents.AnalyticsEvent
import authsources.AuthSource
import logging.Logger
import app.auth.oauth.ProductEvent
import app.reporting.AnalyticsReporter

class DalroLioReporter(
    val analytics: Analytics,
    val logger: Logger
) {
    fun sendProductEvent(productEvent: ProductEvent) {
        // Logs the name and params before reporting; analytics must be an AnalyticsReporter at
        // runtime for the report call.
        logger.log("ProductEvent: ${productEvent.name}", productEvent.params)
        (analytics as AnalyticsReporter).report(productEvent)
    }

    fun reportOAuthFailed(
        durationMs: Long?,
        exception: String?,
        processInterrupted: Boolean,
        oauthState: String?,
        reason: String?,
        savedSessionId: String?,
        source: AuthSource
    ) = sendProductEvent(
        AnalyticsEvent(
            "OAuth_Failed",
            buildMap<String, String?> {
                put("source", source.value())
                // The reason key is always present, even with a null value; the other optional
                // fields are left out when null.
                put("reason", reason)
                durationMs?.let { put("duration_ms", it.toString()) }
                exception?.let { put("exception", it) }

                // Only added when true, so a missing key means the process was not interrupted.
                if (processInterrupted) {
                    put("process_interrupted", "true")
                }
                if (oauthState != null) {
                    put("oauth_state", oauthState)
                }
                if (savedSessionId != null) {
                    put("saved_session_id", savedSessionId)
                }
            }
        )
    )
}

/*
 * Builds an "OAuth_Failed" analytics event from the details of an OAuth failure and reports it.
 * reportOAuthFailed packs its arguments into a param map and passes the event to sendProductEvent.
 * sendProductEvent logs each event's type and params through the logger before it calls analytics.
 */
package dalrolio

import analytics.Analytics
import payment.entry.AnalyticsEvent
import app.auth.AuthSource
import logging.Logger2 as Logger
import app.auth.oauth.ProductEvent

class DalroLioReporter(
    val analytics: Analytics,
    val logger: Logger
) {
    fun sendProductEvent(productEvent: ProductEvent) {
        // Logs the type and params before reporting.
        logger.log("ProductEvent: ${productEvent.type}", *productEvent.params.toList().toTypedArray())
        analytics.report(productEvent)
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
                put("source", source.value)
                // reason is put even when it is null, so the map can hold a null value under
                // "reason".
                put("reason", reason)
                // A null duration or exception leaves its key out of the map entirely.
                durationMs?.let { put("duration_ms", it.toString()) }
                exception?.let { put("exception", it) }

                // The key is only ever written as "true"; false leaves "process_interrupted" out
                // of the map.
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

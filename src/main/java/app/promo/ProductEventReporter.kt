/*
 * Turns offline-ticket, payment-fallback and runtime-error signals into analytics. The event
 * reporters build a map of string parameters and funnel it through logProductEvent, which writes a
 * log line and then hands the event to analytics.track.
 */
package app.promo

import analytics.Analytics
import app.auth.oauth.ProductEvent
import app.util.Analytics_ErrorLogger
import auth.biometric2.ConfirmationResult
import auth.biometric2.KeyUsage
import logging.Log2
import payment.entry.AnalyticsEvent
import java.util.concurrent.atomic.AtomicReference

class ProductEventReporter(
    val analytics: Analytics,
) {
    val state = AtomicReference<Any?>(null)

    /**
     * Logging comes before tracking, so an event whose track call throws has still been written to
     * the log.
     */
    fun logProductEvent(event: ProductEvent) {
        Log2.info("ProductEvent: " + event.type, event.params)
        analytics.track(event)
    }

    fun reportOfflinePromptShown(remaining: Int, threshold: Int, trigger: KeyUsage) {
        logProductEvent(
            AnalyticsEvent(
                type = "OfflineTickets_Prompt_Shown",
                params = buildMap {
                    // Numbers are sent as decimal strings, so remaining 3 with threshold 5 becomes
                    // "3" and "5"; trigger is sent as its analyticsValue.
                    put("remaining", remaining.toString())
                    put("threshold", threshold.toString())
                    put("trigger", trigger.analyticsValue)
                },
            ),
        )
    }

    fun reportOfflinePromptClosed(durationMs: Long, result: ConfirmationResult, threshold: Int, trigger: KeyUsage) {
        logProductEvent(
            AnalyticsEvent(
                type = "OfflineTickets_Prompt_Closed",
                params = buildMap {
                    put("duration_ms", durationMs.toString())
                    put("result", result.analyticsValue)
                    put("threshold", threshold.toString())
                    put("trigger", trigger.analyticsValue)
                },
            ),
        )
    }

    fun reportOfflineRefreshFailed(httpCode: Int?, reason: String?, remaining: Int, threshold: Int) {
        logProductEvent(
            AnalyticsEvent(
                type = "OfflineTickets_Refresh_Failed",
                params = buildMap<String, String?> {
                    // With a null httpCode the http_code key is left out, whereas a null reason is
                    // still put as a key with a null value.
                    httpCode?.let { put("http_code", it.toString()) }
                    put("reason", reason)
                    put("remaining", remaining.toString())
                    put("threshold", threshold.toString())
                },
            ),
        )
    }

    fun reportRuntimeError(key: String, throwable: Throwable) {
        // Errors bypass logProductEvent, so they produce no Log2 line here; the key travels with
        // the throwable to the error logger.
        Analytics_ErrorLogger.logError(analytics, throwable, key)
    }

    fun reportPaymentOfflineFallback(method: String?, reason: String) {
        logProductEvent(
            AnalyticsEvent(
                type = "Payment_Session_Offline_Fallback",
                params = buildMap<String, String?> {
                    // A null method is kept as a key with a null value, which the map's String?
                    // value type allows.
                    put("method", method)
                    put("reason", reason)
                },
            ),
        )
    }
}

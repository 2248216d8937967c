package app.payment.util

import analytics.Analytics

/** Sends what [Analytics] still holds before a screen leaves the SDK; this build's analytics report each event at once and hold none. */
object AnalyticsFlusher {
    suspend fun flush(analytics: Analytics) {}
}

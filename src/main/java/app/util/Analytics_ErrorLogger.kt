package app.util

import analytics.Analytics

/** Reports an error to analytics under its key. */
object Analytics_ErrorLogger {
    fun logError(analytics: Analytics, error: Throwable, key: String) {
        analytics.reportError(key, error)
    }

    fun log(analytics: Analytics, error: Throwable, key: String) {
        analytics.reportError(key, error)
    }
}

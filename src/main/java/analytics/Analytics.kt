package analytics

import app.auth.oauth.ProductEvent
import logging.Log2

/**
 * The SDK's analytics: each product event and each error report goes to the debug log.
 */
class Analytics {
    fun track(event: ProductEvent) {
        Log2.d("analytics: " + event.type, *event.params.toList().toTypedArray())
    }

    fun reportError(key: String, error: Throwable) {
        Log2.d("analytics error: $key", "error" to error.toString())
    }

    /** The pay button's and the redirect flow's events, reported by name with their parameters. */
    fun report(event: Any) {
        Log2.d("analytics: $event")
    }

    /** A screen's analytics event, reported by name with its parameters. */
    fun reportEvent(event: app.request4.NamedParams) {
        Log2.d("analytics: " + event.name, *event.params.map { (key, value) -> key.toString() to value }.toTypedArray())
    }

    /** Keeps an event of the flow, as reported. */
    fun send(event: Any) = report(event)
}

package analytics

import android.util.Log

/** The pay SDK's analytics: each event reported is logged under its name with its parameters. */
open class Analytics {
    open fun report(event: Any) {
        Log.i("YPayAnalytics", event.toString())
    }

    /** Keeps an event of the flow, as reported. */
    fun send(event: Any) = report(event)
}

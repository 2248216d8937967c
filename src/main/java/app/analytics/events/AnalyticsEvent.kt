package app.analytics.events

/** An analytics event of the pay SDK: its kind (the reporter's category), name and parameters. */
data class AnalyticsEvent(val kind: Int, val name: String, val params: Map<String, String>)

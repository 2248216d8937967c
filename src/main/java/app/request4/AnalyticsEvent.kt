package app.request4

/** An analytics event a screen sends: its name and params. */
class AnalyticsEvent(name: String, params: Map<String, String>) : NamedParams(name, params) {
    override fun toString() = "$name $params"
}

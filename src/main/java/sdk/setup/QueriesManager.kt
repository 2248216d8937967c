package sdk.setup

/** The query parameters a sheet's screens are loaded with, kept while it is presented. */
class QueriesManager {
    var queries: Map<String, Any?> = emptyMap()
}

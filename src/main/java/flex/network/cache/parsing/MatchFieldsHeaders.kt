/*
 * Names of the response headers that MatchFields reads its key lists from.
 */
package flex.network.cache.parsing

@Suppress("ConstPropertyName")
internal object MatchFieldsHeaders {
    internal const val queryParamKeys = "document-cache-query-params-vary"
    const val appStateKeys = "document-cache-app-state-vary"
}

/*
 * Reads the vary headers that list which query parameter keys and app state keys a cached document
 * depends on, as a serializable pair of lists.
 */
package flex.network.cache.parsing

import flex.network.cache.model.Headers
import kotlinx.serialization.Serializable

@Serializable
data class MatchFields(
    val queryParamsKeys: List<String>,
    val appStateKeys: List<String>
) {

    companion object {

        fun parseFrom(responseHeaders: Headers): MatchFields {
            fun getSplittedHeaderValue(
                headers: Headers,
                key: String
            ): List<String> {
                // Splits on commas and trims each entry, so "a, b" gives [a, b]. A missing header
                // gives an empty list, and an empty entry between commas stays as "".
                return headers.get(key)?.split(',')?.map { it.trim() } ?: emptyList()
            }

            return MatchFields(
                queryParamsKeys = getSplittedHeaderValue(
                    responseHeaders,
                    MatchFieldsHeaders.queryParamKeys
                ),
                appStateKeys = getSplittedHeaderValue(
                    responseHeaders,
                    MatchFieldsHeaders.appStateKeys
                )
            )
        }
    }
}

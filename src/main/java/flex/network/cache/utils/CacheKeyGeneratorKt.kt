/*
 * Builds a cache key from the request path plus the query parameters and app-state values named by
 * the match fields. Keys are sorted first, so their declared order does not change the key, and
 * keys with no value are left out rather than written empty.
 */
package flex.network.cache.utils

import flex.network.cache.AppStateValuesProvider
import flex.network.cache.model.CachingKey
import flex.network.cache.model.RequestNetworkDataModel
import flex.network.cache.parsing.MatchFields

internal fun generateCacheKey(
    networkDataModel:RequestNetworkDataModel,
    fields: MatchFields,
    appStateValuesProvider: AppStateValuesProvider?
): CachingKey {
    val queryPart = fields.queryParamsKeys.sorted().mapNotNull { key ->
        val values = networkDataModel.queryItems[key] ?: return@mapNotNull null
        "$key-${values.joinToString(separator = "_")}"
    }
    val appSpecifics = fields.appStateKeys.sorted().mapNotNull { key ->
        val value = appStateValuesProvider?.get(key) ?: return@mapNotNull null
        "$key-$value"
    }

    // Example: path "/items", query a=[1] and b=[2,3], no app-state provider gives
    // "items#a-1;b-2_3#".
    return CachingKey(
        networkDataModel.path.removePrefix("/") +
            "#${queryPart.joinTo(buffer = StringBuilder(), separator = ";")}" +
            "#${appSpecifics.joinTo(buffer = StringBuilder(), separator = ";")}"
    )
}

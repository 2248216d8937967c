package flex.network.cache.parsing

import flex.network.cache.model.Headers
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.network.cache.repository.MetaData

const val DOCUMENT_SCREEN_IS_BROKEN_HEADER_NAME = "X-Screen-Is-Broken"
const val SCREEN_IS_BROKEN_TRUE_VALUE = "true"

const val DOCUMENT_STALE_IF_ERROR_HEADER_NAME = "Document-Stale-If-Error"
const val STALE_IF_ERROR_TRUE_VALUE = "true"

/**
 * This is used when no cache-control header is present. Since allowCache is false, metadata exists
 * only for saveForNextUse and is always expired.
 */
internal val NoCacheHeaderData = CacheControlHeaderData(
    allowCache = false,
    freshTime = null,
    staleTime = null,
    cacheModes = emptySet(),
    cacheLabel = null,
)

/**
 * Extractor for extracting necessary metadata from an HTTP response
 */
interface NetworkMetaDataExtractor {

    /**
     * Creates and returns the encapsulated metadata model from the HTTP response data
     * @param request the request's network data model
     * @param saveForNextUse when true, metadata is created even if caching is not allowed
     */
    fun make(
        request: RequestResponseNetworkDataModel, saveForNextUse: Boolean
    ): MetaData?
}

/**
 * Parses [CacheControlHeaderData] from the given headers and returns its fresh time
 * @return the fresh time in milliseconds, or null if it is not present.
 */
fun extractFreshTimeInterval(responseHeaders: Headers): Long? {
    // Returns null if the cache-control header is absent, or if fresh-time is missing or
    // non-numeric.
    return CacheControlHeaderData.parseFrom(responseHeaders)?.freshTime?.toMillis()
}

/**
 * Reads the screen-is-broken header from the given headers.
 * @return true if its trimmed value is "true", false otherwise.
 */
fun extractScreenIsBroken(responseHeaders: Headers): Boolean {
    val value = responseHeaders.get(DOCUMENT_SCREEN_IS_BROKEN_HEADER_NAME)?.trim()
    // The value is matched case-sensitively against "true" after trimming, so "TRUE" gives false.
    return value == SCREEN_IS_BROKEN_TRUE_VALUE
}

/**
 * Reads the stale-if-error header from the given headers.
 * @return true if its trimmed value is "true", false otherwise.
 */
fun extractStaleIfError(responseHeaders: Headers): Boolean {
    val value = responseHeaders.get(DOCUMENT_STALE_IF_ERROR_HEADER_NAME)?.trim()
    // As with screen-is-broken, an absent header or any other value gives false.
    return value == STALE_IF_ERROR_TRUE_VALUE
}

/**
 * The fraction is truncated toward zero. For example, 1.5 gives 1500 and 0.0004 gives 0.
 */
internal fun Double.toMillis(): Long = (this * 1000).toLong()

/*
 * Reads the document cache-control header into a CacheControlHeaderData. The value is lowercased
 * and split by parseCompositeHeader into keyed attributes and valueless flags, and the permission,
 * fresh and stale times and cache modes are taken from those. The label is read unchanged from its
 * own header.
 */
package flex.network.cache.parsing

import flex.network.cache.model.Headers
import flex.network.cache.utils.parseCompositeHeader

private const val CACHE_MODE_SEPARATOR = "|"
const val CACHE_MODE_DISK = "disk"
const val CACHE_MODE_IN_MEMORY = "in-memory"
const val DOCUMENT_CACHE_CONTROL_HEADER_NAME = "document-cache-control"
const val DOCUMENT_CACHE_LABEL = "document-cache-label"
const val ALLOW_CACHE_PARAM_NAME = "allow-cache"
const val CACHE_MODE_PARAM_NAME = "cache-mode"
const val STALE_TIME_PARAM_NAME = "stale-time"
const val FRESH_TIME_PARAM_NAME = "fresh-time"

data class CacheControlHeaderData(
    val allowCache: Boolean,
    val freshTime: Double?,
    val staleTime: Double?,
    val cacheModes: Set<CacheMode>,
    val cacheLabel: String?,
) {
    companion object {
        @OptIn(ExperimentalStdlibApi::class)
        fun parseFrom(
            headers: Headers
        ): CacheControlHeaderData? {
            val headerValue = headers.get(
                DOCUMENT_CACHE_CONTROL_HEADER_NAME
            )

            // Without the control header there is no result at all, even if a label header is
            // present.
            if (headerValue == null) {
                return null
            }
            val cacheLabel = headers.get(DOCUMENT_CACHE_LABEL)
            // Lowercasing before parsing makes names and mode values match the lowercase constants
            // whatever their case; the label keeps its case.
            val (attributes, valuelessAttributes) = parseCompositeHeader(headerValue.lowercase())

            val allowCache = valuelessAttributes.contains(ALLOW_CACHE_PARAM_NAME)
            // A missing or non-numeric value gives null rather than failing; times stay in seconds
            // as Double.
            val staleTime = attributes[STALE_TIME_PARAM_NAME]?.toDoubleOrNull()
            val freshTime = attributes[FRESH_TIME_PARAM_NAME]?.toDoubleOrNull()
            // Unknown modes are dropped and repeats collapse, so "disk|tape|disk" gives {DISK}; a
            // missing cache-mode gives an empty set.
            val cacheModes = attributes[CACHE_MODE_PARAM_NAME]?.split(CACHE_MODE_SEPARATOR)
                ?.mapNotNull {
                    when (it) {
                        CACHE_MODE_DISK -> CacheMode.DISK
                        CACHE_MODE_IN_MEMORY -> CacheMode.IN_MEMORY
                        else -> null
                    }
                }
                ?.toSet()
                ?: emptySet()

            return CacheControlHeaderData(
                allowCache = allowCache,
                freshTime = freshTime,
                staleTime = staleTime,
                cacheModes = cacheModes,
                cacheLabel = cacheLabel
            )
        }
    }
}

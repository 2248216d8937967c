/*
 * Turns a response's headers into cache MetaData for the one storage mode given at construction.
 * The control header is parsed, an empty mode set is treated as disk only, and a missing header
 * falls back to NoCacheHeaderData. Caching is then allowed only when the header permits it and
 * also lists this extractor's mode. The time provider stamps lastRetrieved.
 */
package flex.network.cache.parsing

import flex.logger.FlexLogger
import flex.logger.internal.logContext
import flex.logger.internal.logTags
import flex.network.cache.model.Headers
import flex.network.cache.model.RequestResponseNetworkDataModel
import flex.network.cache.repository.MetaData

/**
 * Default extractor used for extracting necessary metadata from an HTTP response
 */
class DefaultNetworkMetaDataExtractor(
    private val cacheMode: CacheMode,
    private val currentTimeProvider: () -> Long
) : NetworkMetaDataExtractor {

    private val logger = FlexLogger(logTags("DefaultNetworkMetaDataExtractor"))

    private companion object {
        const val HEADERS = "headers"
        const val CACHE_MODE = "cacheMode"
        const val SAVE_FOR_NEXT_USE = "saveForNextUse"
    }

    /**
     * Creates and returns the encapsulated metadata model from the HTTP response data
     * @param request the request's network data model
     * @param saveForNextUse when true, metadata is created even if caching is not allowed
     */
    override fun make(
        request: RequestResponseNetworkDataModel, saveForNextUse: Boolean,
    ): MetaData? {

        val cacheControlHeaderData = CacheControlHeaderData.parseFrom(request.responseHeaders)?.let {
            // A header naming no known mode defaults to disk only; the flag name stands as
            // written.
            val useMemoryCache = it.cacheModes.isEmpty()
            if (useMemoryCache) {
                it.copy(cacheModes = setOf(CacheMode.DISK))
            } else {
                it
            }
        }
            ?: createNoHeaderData(request.responseHeaders)

        // Example: "allow-cache" with no cache-mode becomes {DISK}, so a DISK extractor allows
        // caching but an IN_MEMORY one does not.
        val allowCache = cacheControlHeaderData.allowCache
                && cacheControlHeaderData.cacheModes.contains(cacheMode)

        // Disallowed data is still recorded when saveForNextUse is set, but it is then marked
        // expired below.
        if (!allowCache && !saveForNextUse) {
            logger.debug(
                "Cannot create cache metadata",
                logContext(
                    CACHE_MODE to cacheMode,
                    SAVE_FOR_NEXT_USE to false
                )
            )
            return null
        }

        // Seconds become milliseconds by truncation, e.g. fresh-time=1.5 gives 1500.
        // useMemoryCache depends only on IN_MEMORY being listed, not on this extractor's mode.
        return MetaData(
            freshTime = cacheControlHeaderData.freshTime?.toMillis(),
            staleTime = cacheControlHeaderData.staleTime?.toMillis(),
            lastRetrieved = currentTimeProvider(),
            staleIfError = extractStaleIfError(request.responseHeaders),
            expired = !allowCache,
            useMemoryCache = (cacheControlHeaderData.cacheModes.contains(CacheMode.IN_MEMORY)),
            cacheLabel = cacheControlHeaderData.cacheLabel
        )
    }

    /**
     * Logs the headers for diagnosis and returns the shared no-cache value, whose allowCache is
     * false.
     */
    private fun createNoHeaderData(headers: Headers): CacheControlHeaderData {
        logger.debug(
            "Parsed cache-control-header data is null",
            logContext(HEADERS to headers)
        )

        return NoCacheHeaderData
    }
}

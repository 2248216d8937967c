package flex.network.cache.repository

import kotlinx.serialization.Serializable

/**
 * How long a cached entry may be used: fresh for [freshTime] ms from [lastRetrieved], then stale
 * for [staleTime] ms; an [expired] one was kept only for its next use (never fresh).
 */
@Serializable
data class MetaData(
    val freshTime: Long?,
    val staleTime: Long?,
    val lastRetrieved: Long,
    val staleIfError: Boolean,
    val expired: Boolean,
    val useMemoryCache: Boolean,
    val cacheLabel: String?,
) {
    fun isFresh(now: Long): Boolean = !expired && freshTime != null && now - lastRetrieved < freshTime
}

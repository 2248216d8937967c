package flex.network.cache.model

import kotlinx.serialization.Serializable

/** A cached entry's key: "path#query#appState" (see generateCacheKey). */
@Serializable
@JvmInline
value class CachingKey(val value: String)

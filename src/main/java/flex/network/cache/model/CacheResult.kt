package flex.network.cache.model

/** A cached value, and whether it is still fresh (a stale one is kept for when the network fails). */
data class CacheResult<T>(val value: T, val isFresh: Boolean)

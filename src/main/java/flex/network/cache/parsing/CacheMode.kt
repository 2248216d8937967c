/*
 * Storage tiers a response may be cached in, parsed from cache-mode values.
 */
package flex.network.cache.parsing

enum class CacheMode {
    DISK,
    IN_MEMORY
}

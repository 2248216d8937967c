package flex.core.loader.network

import flex.network.cache.Decoded

/**
 * Interface to indicate that impls can be wrapped/unwrapped for network fetch result caching
 */
interface ResultCachingWrapper<R: Any, F: Any> {
    /**
     * The result is handed over as a lambda, so the implementation decides when it is produced.
     */
    fun wrap(result: () -> R): Decoded<R, F>
    /**
     * Turns a cached Decoded value back into the result type.
     */
    fun unwrap(decoded: Decoded<R, F>): R
}

/*
 * Looks up string values by key; the Empty object answers null for every key.
 */
package flex.network.cache

interface AppStateValuesProvider {
    operator fun get(key: String): String?
    object Empty : AppStateValuesProvider {
        override fun get(key: String): Nothing? {
            return null
        }
    }
}

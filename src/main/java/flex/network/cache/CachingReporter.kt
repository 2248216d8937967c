/*
 * Receives progress events from cache saving and restoring: keys being saved or restored,
 * successful saves and restores, missing cache entries, and save errors with their cause.
 */
package flex.network.cache

interface CachingReporter {
    companion object {
        /**
         * Ignores every event; DiskOnly and Default use it as their reporter when the caller
         * passes none.
         */
        val NOOP = object : CachingReporter {
            override fun reportSavingCacheKey(key: String) {}
            override fun reportRestoringCacheKey(key: String) {}
            override fun reportSuccessfullySaved() {}
            override fun reportSuccessfullyRestored() {}
            override fun reportMissingCache(message: String) {}

            override fun reportSavingError(message: String, failure: Throwable) {
            }
        }
    }

    fun reportSavingCacheKey(key: String)
    fun reportRestoringCacheKey(key: String)
    fun reportSuccessfullySaved()
    fun reportSuccessfullyRestored()
    fun reportMissingCache(message: String)
    fun reportSavingError(message: String, failure: Throwable)
}

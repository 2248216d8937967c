/*
 * Declares start and end hooks for timing one cached document part, keyed by part name and log ID.
 * The overload that takes velocityInfo ignores the map and calls the two-argument end.
 */
package flex.core.velocity

import flex.core.velocity.common.VelocityContextExtractor

interface CachingVelocityMonitoring : VelocityContextExtractor {

    fun patchCachePartStart(name: String, logID: String)
    fun patchCachePartEnd(name: String, logID: String)

    fun patchCachePartEnd(name: String, logID: String, velocityInfo: Map<String, String>) {
        patchCachePartEnd(name, logID)
    }

}

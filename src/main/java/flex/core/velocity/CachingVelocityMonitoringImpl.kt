/*
 * Times how long a cached document part takes to apply. A start stores the current clock in
 * milliseconds under its log ID. The matching end removes that entry and reports the elapsed
 * milliseconds to the wrapped VelocityMonitoring under an event name built from the part name.
 */
package flex.core.velocity

import flex.core.velocity.common.VelocityMonitoring

import java.util.concurrent.ConcurrentHashMap

class CachingVelocityMonitoringImpl(private val velocityMonitoring: VelocityMonitoring) :
    CachingVelocityMonitoring {

    override fun patchCachePartStart(name: String, logID: String) {
        // A second start for the same log ID overwrites the first, so only the latest start is
        // measured.
        startCachingPart[logID] = System.currentTimeMillis()
    }

    override fun patchCachePartEnd(name: String, logID: String) {
        // Nothing is logged without a recorded start; the start is removed once it is measured.
        startCachingPart.remove(logID)?.let {
            val endTime = System.currentTimeMillis()
            velocityMonitoring.logPatchPartCaches(
                endTime - it,
                EVENT_NAME.format(name)
            )
        }
    }

    /**
     * Keyed by log ID only, so two differently named parts sharing a log ID overwrite each other's
     * start.
     */
    private val startCachingPart = ConcurrentHashMap<String, Long>()

    companion object {
        // %s takes the part name; for example "header" gives FlexDocumentCachePartApply.header.
        private const val EVENT_NAME = "FlexDocumentCachePartApply.%s"
    }
}

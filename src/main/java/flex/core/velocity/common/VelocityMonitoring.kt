/*
 * Declares a timing callback for each stage of the pipeline. Every callback has an empty default
 * body, so an implementer overrides only the stages it records. Calls to the other stages then do
 * nothing.
 */
package flex.core.velocity.common

/**
 *  Time performance measuring
 */
interface VelocityMonitoring {
    fun logFetching(duration: Long, name: String) {
    }

    fun logParsingSharedData(duration: Long, name: String) {
    }

    fun logDecodingSection(duration: Long, name: String) {
    }

    fun logDecodingDocument(duration: Long, name: String) {
    }

    fun logPatchPartCaches(duration: Long, name: String) {
    }

    fun logRendering(duration: Long, name: String) {
    }

    fun logSectionRendering(duration: Long, name: String) {
    }

    fun logJsonCreationTimings(duration: Long, name: String) {
    }

    fun logContentUpdate(duration: Long, name: String) {
    }

    fun logCellRendering(duration: Long, name: String) {
    }

    /**
     * Unlike the other callbacks, this one takes an Int percentage rather than a Long duration.
     */
    fun logHitchRatio(percentage: Int, name: String) {
    }

    fun logPagination(duration: Long, name: String) {
    }
}

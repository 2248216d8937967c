package flex.core.velocity

import flex.core.velocity.common.VelocityContextExtractor

import kotlin.Deprecated

/**
 * The performance rendering events listener.
 */
interface RenderingVelocityMonitoring: VelocityContextExtractor {

    /**
     * Logs that a cell has been rendered.
     */
    @Deprecated("")
    fun logCellRendering(snippetType: String, duration: Long) {}

    /**
     * The default drops queryPath and delegates to an overload whose default does nothing, so
     * implementers must override one of them to record anything.
     */
    fun logCellRendering(snippetType: String, duration: Long, queryPath: String) {
        logCellRendering(snippetType, duration)
    }

    /**
     * Logs that a section has been rendered.
     */
    @Deprecated("")
    fun logSectionRendering(sectionName: String, duration: Long) {}

    /**
     * Same as the cell overload: queryPath is dropped and nothing is recorded unless an override
     * exists.
     */
    fun logSectionRendering(sectionName: String, duration: Long, queryPath: String) {
        logSectionRendering(sectionName, duration)
    }

    /**
     * Logs that a content update action has been performed.
     */
    fun logContentUpdate(metricName: String, data: ContentUpdateInfo) {}

    /**
     * Logs that pagination started.
     *
     * @param name logical name of the page which is starting.
     * @param logID log identifier(unique for every page).
     */
    fun startPaginationViewShowing(name: String, logID: String)

    /**
     * Logs that pagination ended.
     *
     * @param name logical name of the page which is starting.
     * @param logID log identifier(unique for every page).
     */
    fun endPaginationViewShowing(name: String, logID: String)

    /**
     * The Lazy is forced here and forwarded to the map overload, which by default drops it again.
     */
    fun endPaginationViewShowing(name: String, logID: String, velocityInfo: Lazy<Map<String, String>>) {
        endPaginationViewShowing(name, logID, velocityInfo.value)
    }

    fun endPaginationViewShowing(name: String, logID: String, velocityInfo: Map<String, String>) {
        endPaginationViewShowing(name, logID)
    }

    /**
     * Logs that rendering started.
     *
     * @param name logical name of the page which is starting.
     * @param logID log identifier(unique for every page).
     */
    fun startRendering(name: String, logID: String)

    /**
     * Logs that rendering ended.
     *
     * @param name logical name of the page which is starting.
     * @param logID log identifier(unique for every page).
     */
    fun endRendering(name: String, logID: String)

    /**
     * The Lazy value is forced even though the default map overload then ignores it.
     */
    fun endRendering(name: String, logID: String, velocityInfo: Lazy<Map<String, String>>) {
        endRendering(name, logID, velocityInfo.value)
    }

    fun endRendering(name: String, logID: String, velocityInfo: Map<String, String>) {
        endRendering(name, logID)
    }

    /**
     * Asks tracker to append scroll hitch rate
     * @param percentage percentage lower 0, higher 100
     */
    fun didScrollWithHitch(percentage: Int, metricName: String)
}

/*
 * Fans every monitoring call out to a list of facades, so several monitoring back ends receive the
 * same events. Each method passes its arguments unchanged to every entry, in list order. An
 * exception thrown by one entry stops delivery to the entries after it. Only getVelocityContext
 * combines results, merging each entry's map into one. With an empty list every call does nothing
 * and the context is empty.
 */
package flex.core.velocity

import android.content.Context

import flex.core.model.SharedData
import flex.core.velocity.common.DecodingInfo
import flex.core.velocity.common.Timings

import kotlin.Lazy

/**
 * The list is read on every call and never changed here. Its order decides which facade sees an
 * event first and whose context keys win.
 */
class CombinedVelocityMonitoring(
    private val monitorings: List<VelocityMonitoringFacade>
) : VelocityMonitoringFacade {

    override fun fetchStart(name: String, logID: String) {
        monitorings.forEach { it.fetchStart(name, logID) }
    }

    override fun fetchEnd(
        name: String,
        data: FetchingVelocityMonitoring.FetchData,
        pageToken: String,
        logID: String,
    ) {
        // pageToken and logID reach each facade as given, so pairing a fetchStart with its
        // fetchEnd is left to each facade.
        monitorings.forEach { it.fetchEnd(name, data, pageToken, logID) }
    }

    override fun startDecodingDocument(name: String, logID: String) {
        monitorings.forEach { it.startDecodingDocument(name, logID) }
    }

    /**
     * Every overload is overridden and forwarded under the same signature. A facade therefore
     * receives exactly the overload the caller used, and its own implementation decides how to
     * handle it.
     */
    override fun endDecodingDocument(
        name: String,
        documentSizeByte: Long,
        pageToken: String,
        logID: String
    ) {
        monitorings.forEach { it.endDecodingDocument(name, documentSizeByte, pageToken, logID) }
    }

    override fun endDecodingDocument(name: String, decodingInfo: DecodingInfo, logID: String) {
        monitorings.forEach { it.endDecodingDocument(name, decodingInfo, logID) }
    }

    override fun startDecodingSection(name: String, logID: String) {
        monitorings.forEach { it.startDecodingSection(name, logID) }
    }

    override fun endDecodingSection(name: String, logID: String) {
        monitorings.forEach { it.endDecodingSection(name, logID) }
    }

    override fun endDecodingSection(
        name: String,
        logID: String,
        path: String,
        velocityInfo: Map<String, String>
    ) {
        monitorings.forEach { it.endDecodingSection(name, logID, path, velocityInfo) }
    }

    override fun logDecodingSharedDataSlice(name: String, duration: Long) {
        monitorings.forEach { it.logDecodingSharedDataSlice(name, duration) }
    }

    /**
     * Both logDecodingSharedDataSlice forms are forwarded separately, so a facade that implements
     * both sees only the one the caller picked.
     */
    override fun logDecodingSharedDataSlice(
        legacyName: String,
        path: String,
        timings: Timings,
        velocityInfo: Map<String, String>
    ) {
        monitorings.forEach {
            it.logDecodingSharedDataSlice(
                legacyName,
                path,
                timings,
                velocityInfo
            )
        }
    }

    override fun logJsonCreationTimings(name: String, duration: Long) {
        monitorings.forEach { it.logJsonCreationTimings(name, duration) }
    }

    override fun logJsonCreationTimings(
        legacyName: String,
        path: String,
        timings: Timings,
        velocityInfo: Map<String, String>
    ) {
        monitorings.forEach {
            it.logJsonCreationTimings(
                legacyName,
                path,
                timings,
                velocityInfo
            )
        }
    }

    override fun onScrollStarted(metricName: String) {
        monitorings.forEach { it.onScrollStarted(metricName) }
    }

    override fun onScrollEnded(metricName: String) {
        monitorings.forEach { it.onScrollEnded(metricName) }
    }

    override fun onScrollEnded(metricName: String, velocityInfo: Map<String, String>) {
        monitorings.forEach { it.onScrollEnded(metricName, velocityInfo) }
    }

    /**
     * percentage is passed through without any range check.
     */
    override fun didScrollWithHitch(percentage: Int, metricName: String) {
        monitorings.forEach { it.didScrollWithHitch(percentage, metricName) }
    }

    override fun patchCachePartStart(name: String, logID: String) {
        monitorings.forEach { it.patchCachePartStart(name, logID) }
    }

    override fun patchCachePartEnd(name: String, logID: String) {
        monitorings.forEach { it.patchCachePartEnd(name, logID) }
    }

    override fun patchCachePartEnd(name: String, logID: String, velocityInfo: Map<String, String>) {
        monitorings.forEach { it.patchCachePartEnd(name, logID, velocityInfo) }
    }

    override fun startRendering(name: String, logID: String) {
        monitorings.forEach { it.startRendering(name, logID) }
    }

    override fun endRendering(name: String, logID: String) {
        monitorings.forEach { it.endRendering(name, logID) }
    }

    override fun endRendering(name: String, logID: String, velocityInfo: Map<String, String>) {
        monitorings.forEach { it.endRendering(name, logID, velocityInfo) }
    }

    override fun startPaginationViewShowing(name: String, logID: String) {
        monitorings.forEach { it.startPaginationViewShowing(name, logID) }
    }

    override fun endPaginationViewShowing(name: String, logID: String) {
        monitorings.forEach { it.endPaginationViewShowing(name, logID) }
    }

    override fun endPaginationViewShowing(name: String, logID: String, velocityInfo: Map<String, String>) {
        monitorings.forEach { it.endPaginationViewShowing(name, logID, velocityInfo) }
    }

    /**
     * A null context is forwarded as is; each facade must cope with it.
     */
    override fun initFpsRate(context: Context?) {
        monitorings.forEach { it.initFpsRate(context) }
    }

    override fun logContentUpdate(metricName: String, data: ContentUpdateInfo) {
        monitorings.forEach { it.logContentUpdate(metricName, data) }
    }

    override fun getVelocityContext(shared: SharedData): Map<String, String> {
        // Filled with putAll in list order, so when two facades return the same key the later one
        // wins. For example, if the first returns {screen=a} and the second {screen=b}, the result
        // holds screen=b.
        val velocityContext: MutableMap<String, String> = mutableMapOf()
        monitorings.forEach {
            velocityContext.putAll(it.getVelocityContext(shared))
        }
        // A new map is built on each call, so later changes to it do not touch the facades' own
        // maps.
        return velocityContext
    }

    /**
     * The same Lazy holder goes to every facade rather than a copy. A facade that never reads it
     * leaves any deferred work to the others, and all facades share whatever value it yields.
     */
    override fun onScrollEnded(name: String, holder: Lazy<Map<String, String>>) {
        monitorings.forEach { it.onScrollEnded(name, holder) }
    }

    override fun endPaginationViewShowing(name: String, logID: String, holder: Lazy<Map<String, String>>) {
        monitorings.forEach { it.endPaginationViewShowing(name, logID, holder) }
    }

    override fun endRendering(name: String, logID: String, holder: Lazy<Map<String, String>>) {
        monitorings.forEach { it.endRendering(name, logID, holder) }
    }

    /**
     * Timing is measured by the caller; this method only fans out the duration with the snippet
     * type and query path.
     */
    override fun logCellRendering(snippetType: String, duration: Long, queryPath: String) {
        monitorings.forEach { it.logCellRendering(snippetType, duration, queryPath) }
    }

    override fun logSectionRendering(sectionName: String, duration: Long, queryPath: String) {
        monitorings.forEach { it.logSectionRendering(sectionName, duration, queryPath) }
    }

}

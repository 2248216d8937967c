/*
 * Turns rendering events into named timing metrics sent to VelocityMonitoring. Cell, section and
 * content-update durations are formatted into a metric name and forwarded at once; rendering and
 * pagination are timed here by storing a wall-clock start per logID on the start call and, on the
 * matching end call, removing it and logging the elapsed milliseconds. An end call without a
 * stored start logs nothing. When velocityInfo is given at the end of rendering, extra metrics
 * split the time by fetch source or page.
 */
package flex.core.velocity

import flex.core.velocity.common.VelocityMonitoring
import flex.loader.DocumentFetchOrigin

import java.util.concurrent.ConcurrentHashMap

import kotlin.Deprecated

internal class RenderingVelocityImpl(
    private val velocityMonitoring: VelocityMonitoring
) : RenderingVelocityMonitoring {

    companion object {
        private const val EVENT_NAME = "FlexContentRenderTime.%s"
        private const val PAGINATION = "FlexContentRenderTime.%s.PaginationViewShowTime"
        private const val SECTION_RENDER_TIME = "FlexSectionRenderTime.%s"
        private const val SECTION_RENDER_TIME_WITH_PATH = "FlexSectionRenderTime.%s.%s"
        private const val CELL_RENDER_TIME = "FlexCellRenderTime.%s"
        private const val CELL_RENDER_TIME_WITH_PATH = "FlexCellRenderTime.%s.%s"
        private const val CONTENT_UPDATE = "InteractionToContentUpdate.%s.%s"
    }

    /**
     * Keyed by logID rather than name, so two renders of the same page can overlap; remove is
     * atomic, so each stored start is logged at most once.
     */
    private val renderingStartTime = ConcurrentHashMap<String, Long>()
    private val paginationStartTime = ConcurrentHashMap<String, Long>()
    private val pageInfo = ConcurrentHashMap<Page, ConcurrentHashMap<Token, Int>>()

    /** VELOCITY RENDERING */

    @Deprecated("")
    override fun logCellRendering(snippetType: String, duration: Long) {
        velocityMonitoring.logCellRendering(duration, CELL_RENDER_TIME.format(snippetType))
    }

    override fun logCellRendering(snippetType: String, duration: Long, queryPath: String) {
        // Example: snippet banner with path home gives FlexCellRenderTime.banner.home.
        velocityMonitoring.logCellRendering(duration, CELL_RENDER_TIME_WITH_PATH.format(snippetType, queryPath))
    }

    @Deprecated("")
    override fun logSectionRendering(sectionName: String, duration: Long) {
        velocityMonitoring.logSectionRendering(duration, SECTION_RENDER_TIME.format(sectionName))
    }

    override fun logSectionRendering(sectionName: String, duration: Long, queryPath: String) {
        velocityMonitoring.logSectionRendering(duration, SECTION_RENDER_TIME_WITH_PATH.format(sectionName, queryPath))
    }

    override fun logContentUpdate(metricName: String, data: ContentUpdateInfo) {
        val dt = data.end - data.start
        // The duration is end minus start in whatever unit ContentUpdateInfo uses; the scenario
        // becomes the last segment of the name.
        velocityMonitoring.logContentUpdate(dt, CONTENT_UPDATE.format(metricName, data.scenario))
    }

    /** VELOCITY PAGINATION */

    override fun startPaginationViewShowing(name: String, logID: String) {
        paginationStartTime.put(logID, System.currentTimeMillis())
    }

    override fun endPaginationViewShowing(name: String, logID: String) {
        val endTime = System.currentTimeMillis()
        paginationStartTime.remove(logID)?.let {
            velocityMonitoring.logPagination(
                endTime - it,
                PAGINATION.format(name)
            )
        }
    }

    /**
     * velocityInfo is not used for pagination, so this behaves like the two-argument version; the
     * interface's Lazy overload also arrives here.
     */
    override fun endPaginationViewShowing(name: String, logID: String, velocityInfo: Map<String, String>) {
        val endTime = System.currentTimeMillis()
        paginationStartTime.remove(logID)?.let {
            velocityMonitoring.logPagination(
                endTime - it,
                PAGINATION.format(name)
            )
        }
    }

    /** VELOCITY RENDERING */

    override fun startRendering(name: String, logID: String) {
        renderingStartTime.put(logID, System.currentTimeMillis())
    }

    override fun endRendering(name: String, logID: String) {
        renderingStartTime.remove(logID)?.let {
            val endTime = System.currentTimeMillis()
            velocityMonitoring.logRendering(
                endTime - it,
                EVENT_NAME.format(name)
            )
        }
    }

    override fun endRendering(name: String, logID: String, velocityInfo: Map<String, String>) {
        renderingStartTime.remove(logID)?.let {
            val duration = System.currentTimeMillis() - it
            velocityMonitoring.logRendering(
                duration,
                EVENT_NAME.format(name)
            )
            velocityInfo.let {
                // Besides the base metric, a cache-sourced render is also logged under .cached,
                // for example FlexContentRenderTime.Home.cached; preview renders get no extra
                // metric.
                if (it["sourceType"] == DocumentFetchOrigin.Cache.value) {
                    velocityMonitoring.logRendering(duration, "${EVENT_NAME.format(name)}.cached")
                } else if (it["sourceType"] != DocumentFetchOrigin.Preview.value) {
                    // For other sources, a non-null result from getPage for this name and
                    // pageToken adds a metric such as FlexContentRenderTime.Home.page_2.
                    pageInfo.getPage(
                        Page(name), Token(velocityInfo["pageToken"])
                    )?.let {
                        velocityMonitoring.logRendering(
                            duration,
                            "${EVENT_NAME.format(name)}.page_$it"
                        )
                    }
                }
            }
        }
    }

    /**
     * metricName is forwarded as given, unlike the hitch metric that FpsMonitoringImpl formats.
     */
    override fun didScrollWithHitch(percentage: Int, metricName: String) {
        velocityMonitoring.logHitchRatio(percentage, metricName)
    }
}

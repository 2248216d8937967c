/*
 * Adapts FpsMonitoringHelper to FpsMonitoring and reports its percentage through
 * VelocityMonitoring as a hitch ratio. A single helper serves every metric name, so overlapping
 * scrolls share one measurement window.
 */
package flex.core.velocity

import android.content.Context

import flex.core.velocity.common.VelocityMonitoring

internal class FpsMonitoringImpl(
    private val velocityMonitoring: VelocityMonitoring
) : FpsMonitoring {

    private val helper = FpsMonitoringHelper()

    override fun initFpsRate(context: Context?) {
        if (context == null) {
            return
        }
        helper.initFpsRate(context)
    }

    override fun onScrollStarted(metricName: String) {
        helper.onScrollStarted()
    }

    override fun onScrollEnded(metricName: String) {
        val hitchPercentage = helper.onScrollEnded()
        if (hitchPercentage != null) {
            // Example: the name Feed becomes FPSPerformanceMeasurement.Feed.hitchRatio.
            velocityMonitoring.logHitchRatio(hitchPercentage, HITCH_RATIO_METRIC_NAME.format(metricName))
        }
    }
}

/*
 * Forwards scroll start and end to FpsMonitoring under a metric name fetched on each call. A null
 * name drops the event, and the end event also passes the lazy velocity info.
 */
package flex.engine.section.utils

import flex.core.velocity.FpsMonitoring
import kotlin.Lazy

class FpsMonitoringWrapper(
    private val fpsMonitoring: FpsMonitoring,
    private val metricNameProvider: () -> String?,
    private val velocityInfoProvider: () -> Lazy<Map<String, String>>
) {

    fun onScrollStarted() {
        val metricName = metricNameProvider.invoke() ?: return
        fpsMonitoring.onScrollStarted(metricName)
    }

    fun onScrollEnded()  {
        val metricName = metricNameProvider.invoke() ?: return
        fpsMonitoring.onScrollEnded(metricName, velocityInfoProvider.invoke())
    }
}

package flex.core.velocity

import android.content.Context

import flex.core.velocity.common.VelocityContextExtractor

interface FpsMonitoring : VelocityContextExtractor {
    /**
     * Inits fps rate measurement
     */
    fun initFpsRate(context: Context?)

    /**
     * Start fps rate measurement
     */
    fun onScrollStarted(metricName: String)

    /**
     * Stop fps rate measurement and log it
     * @param metricName suffix for scroll hitch rate metric
     */
    fun onScrollEnded(metricName: String)

    /**
     * Stop fps rate measurement and log it
     * @param metricName suffix for scroll hitch rate metric
     * @param velocityInfo information related to current velocity event.
     */
    fun onScrollEnded(metricName: String, velocityInfo: Lazy<Map<String, String>>) {
        // The default reads neither the Lazy nor its map, and falls back to the plain overload.
        onScrollEnded(metricName)
    }

    /**
     * Stop fps rate measurement and log it
     * @param metricName suffix for scroll hitch rate metric
     * @param velocityInfo information related to current velocity event.
     */
    fun onScrollEnded(metricName: String, velocityInfo: Map<String, String>) {
        // Implementations that do not override this overload drop velocityInfo and log only by
        // metricName.
        onScrollEnded(metricName)
    }
}

/*
 * Shared constants; the time sentinels are extremes so the first frame's min/max replaces both.
 */
@file:JvmName("FpsMonitoringImplKt")

package flex.core.velocity

internal const val HITCH_RATIO_METRIC_NAME = "FPSPerformanceMeasurement.%s.hitchRatio"
internal const val DEFAULT_START_TIME = Long.MAX_VALUE
internal const val DEFAULT_END_TIME = Long.MIN_VALUE
internal const val EMPTY_REFRESH_RATE = 0.0
internal const val NANOS_IN_SECOND = 1_000_000_000

/*
 * Registers an FpsMinimumDurationFeature in shared settings, keyed by its class, so
 * FpsMonitoringHelpers created afterwards use this duration instead of the one-second default.
 */
@file:JvmName("FpsMinimumDurationFeatureKt")

package flex.core.velocity

import flex.settings.FlexSettingsBuilder
import flex.settings.FlexSettingsStorage

fun FlexSettingsBuilder.addFpsMinimumDurationFeature(durationNanos: () -> Number) {
    FlexSettingsStorage.instance.put(
        FpsMinimumDurationFeature::class,
        FpsMinimumDurationFeature(
            durationNanos = durationNanos
        )
    )
}

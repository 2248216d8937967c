package flex.core.velocity

/**
 * Settings feature that allows to configure a minimum timeframe where FPS must be recorded.
 *
 * When we record jittering FPS is not necessary to take in account frames that happens at a too quick scroll.
 * With this setting we will ignore FPS measurements that happens for a timeframe less than the given [durationNanos]
 */
class FpsMinimumDurationFeature(val durationNanos: () -> Number) {

    companion object {

        /**
         * This is a getter, so each read builds a new instance. The lambda returns one second in
         * nanoseconds.
         */
        val default: FpsMinimumDurationFeature
            get() = FpsMinimumDurationFeature(
                durationNanos = { 1_000_000_000 } // 1 second
            )
    }
}

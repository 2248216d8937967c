/*
 * Describes a timed animation by duration, delay and easing, with delay defaulting to 0; vectorize
 * passes all three to TimedVectorizedSpec.
 */
package app.animation

import app.sdk.bridge.BottomSheetCallbackHolder
import timing.TimedVectorizedSpec

class SpringAnimationSpec(
        val duration: Int,
        val delay: Int = 0,
        val easing: Easing = ParsableByteArray.defaultEasing
) : BatchResult {
    override fun vectorize(converter: BottomSheetCallbackHolder): VectorizedSpec =
            TimedVectorizedSpec(duration, delay, easing)

    override fun equals(other: Any?): Boolean {
        if (other is SpringAnimationSpec) {
            return other.duration == duration && other.delay == delay &&
                    other.easing == easing
        }
        return false
    }

    /**
     * Hashes the same three fields that equals compares, so equal specs share a hash.
     */
    override fun hashCode(): Int = 31 * (31 * duration + easing.hashCode()) + delay
}
